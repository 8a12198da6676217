/*
 * A sealed set of singleton recording stages. awaitRecordingData sets PlayingFromFile once the
 * file holds data.
 */
package com.elvobex.player.ui.player

/** Recording UI state for managing active recordings. */
sealed class RecordingUiState {
    object Idle : RecordingUiState()
    object StartingRecording : RecordingUiState()
    object WaitingForData : RecordingUiState()
    object PlayingFromFile : RecordingUiState()
    object StoppingPlayback : RecordingUiState()
    object StoppingRecording : RecordingUiState()
}
