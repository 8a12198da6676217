/*
 * Clears the shown error message, then resets the view model's freeze detector when invoked.
 */
package com.elvobex.player.ui.player

internal class FreezeResetAction(
    private val viewModel: PlayerViewModel
) {

    operator fun invoke() {
        viewModel._uiState.value = viewModel._uiState.value.copy(
            errorMessage = null
        )
        viewModel.freezeDetector.reset()
    }
}
