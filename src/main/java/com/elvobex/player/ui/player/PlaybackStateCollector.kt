/*
 * Starts the controls hide timer on each Playing state while controls are shown; other states or
 * hidden controls change nothing.
 */
package com.elvobex.player.ui.player

import kotlinx.coroutines.flow.FlowCollector

internal class PlaybackStateCollector(
    private val viewModel: PlayerViewModel
) : FlowCollector<PlaybackState> {

    override suspend fun emit(state: PlaybackState) {
        if (state is PlaybackState.Playing && viewModel._uiState.value.showControls) {
            viewModel.startControlsHideTimer()
        }
    }
}
