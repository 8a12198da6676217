/*
 * A click action that either asks for confirmation or acts at once, depending on isRemoveAction.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState

internal class RemoveOrDeleteAction(
    private val isRemoveAction: Boolean,
    private val onAction: () -> Unit,
    private val showDeleteConfirmation: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (isRemoveAction) {
            // This path only raises the confirmation flag, and onAction is not run here.
            showDeleteConfirmation.value = true
        } else {
            onAction.invoke()
        }
    }
}
