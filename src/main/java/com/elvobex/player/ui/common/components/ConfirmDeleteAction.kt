/*
 * Confirms a delete by hiding the confirmation flag and then running the supplied action.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState

internal class ConfirmDeleteAction(
    private val onAction: () -> Unit,
    private val showDeleteConfirmation: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before onAction runs, so it is already false even if onAction
        // throws.
        showDeleteConfirmation.value = false
        onAction.invoke()
    }
}
