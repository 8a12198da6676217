/*
 * Flips control visibility on each tap by reading showControls from the current state at tap time
 * and calling showControls or hideControls on the view model.
 */
package com.elvobex.player.ui.player

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

// Shows or hides the player controls on tap
class PlayerScreenControlsToggle(
    private val viewModel: PlayerViewModel,
    private val uiStateDelegate: State<PlayerUiState>
) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        if (!uiStateDelegate.value.showControls) {
            viewModel.showControls()
        } else {
            viewModel.hideControls()
        }
    }
}
