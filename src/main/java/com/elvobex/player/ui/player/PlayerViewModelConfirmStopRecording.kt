/*
 * Resumes an action that was held back while a recording was running. After a half-second pause it
 * either switches channel, flags the player to exit, or plays another stream from the current
 * list.
 */
package com.elvobex.player.ui.player

import kotlinx.coroutines.flow.update

internal suspend fun PlayerViewModel.confirmStopRecording(action: PendingRecordingAction) {
    kotlinx.coroutines.delay(500)
    when (action) {
        is PendingRecordingAction.ChangeChannel -> {
            loadChannel(action.channel.id)
        }
        is PendingRecordingAction.ExitPlayer -> {
            _uiState.update {
                it.copy(
                    shouldExitPlayer = true
                )
            }
        }
        is PendingRecordingAction.ChangeStream -> {
            val streams = _uiState.value.availableStreams
            // An out-of-range index drops the action silently, leaving playback and
            // currentStreamIndex unchanged.
            if (action.streamIndex in streams.indices) {
                playerService.playSingle(stream = streams[action.streamIndex])
                _uiState.update {
                    it.copy(
                        currentStreamIndex = action.streamIndex
                    )
                }
            }
        }
    }
}
