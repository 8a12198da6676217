/*
 * Recovers from a failed recording by releasing the given stream, clearing recordingStream,
 * replaying the current stream, and showing the message with the recording state back at Idle.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream
import kotlinx.coroutines.flow.update

internal suspend fun PlayerViewModel.onRecordingError(streamToRelease: Stream?, currentStream: Stream?, userFriendlyMessage: String) {
    streamToRelease?.let {
        streamSelectionManager.releaseStream(it)
    }
    recordingStream = null

    // Volver a reproducir el stream actual.
    currentStream?.let { playerService.playSingle(it) }

    _uiState.update {
        it.copy(
            errorMessage = userFriendlyMessage,
            recordingState = RecordingUiState.Idle
        )
    }
}
