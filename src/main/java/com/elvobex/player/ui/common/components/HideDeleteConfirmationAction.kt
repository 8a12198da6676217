/*
 * A dismiss action that only sets the delete-confirmation flag to false and runs no deletion.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState

internal class HideDeleteConfirmationAction(
    private val showDeleteConfirmation: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDeleteConfirmation.value = false
    }
}
