/*
 * Combines the confirm and dismiss callbacks into one action, always calling confirm before
 * dismiss.
 */
package com.elvobex.player.ui.common.components

internal class ConfirmAndDismissCopyAction(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onConfirm()
        onDismiss()
    }
}
