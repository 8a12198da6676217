/*
 * Wraps two callbacks into one action that confirms first, then dismisses.
 */
package com.elvobex.player.ui.common.components

internal class ConfirmAndDismissAction(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onConfirm()
        onDismiss()
    }
}
