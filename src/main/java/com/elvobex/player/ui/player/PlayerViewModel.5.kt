package com.elvobex.player.ui.player

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.usecase.StreamSelectionManager
import com.elvobex.player.service.RecordingService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the player screen state and coordinates playback with a recording that runs on a separate
 * dedicated stream.
 */
@HiltViewModel
class PlayerViewModel @Inject constructor(
    internal val playerService: PlayerService,
    private val seriesRepository: SeriesRepository,
    private val streamSelectionManager: StreamSelectionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlayerUiState())
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    /**
     * These are exposed straight from PlayerService, so the UI sees its values without copying.
     */
    val playbackState: StateFlow<PlaybackState> = playerService.playbackState
    val playbackInfo: StateFlow<PlaybackInfo?> = playerService.playbackInfo
    val mediaInfo: StateFlow<PlayerMediaInfo?> = playerService.mediaInfo

    private var controlsHideJob: kotlinx.coroutines.Job? = null

    private var recordingJob: kotlinx.coroutines.Job? = null

    // Dedicated stream held while a recording is running
    private var recordingStream: Stream? = null

    private val _isRecording = MutableStateFlow(false)
    private val _activeRecordingId = MutableStateFlow<Long?>(null)
    val activeRecordingId: StateFlow<Long?> = _activeRecordingId.asStateFlow()

    private fun stopRecordingAndResumeStream(context: android.content.Context) {
        val state = _uiState.value
        // The stream to resume is captured before the coroutine starts. If the index is out of
        // range, nothing is stopped at all.
        val currentStream = state.availableStreams.getOrNull(state.currentStreamIndex) ?: return

        // Every step runs in this one coroutine, in order: stop the service recording, release the
        // dedicated stream, cancel the job, wait 500 ms, then resume playback.
        viewModelScope.launch {
            // Set transitioning state
            _uiState.update { it.copy(recordingUiState = RecordingUiState.StoppingRecording) }
            Log.d("PlayerViewModel", "Stopping recording...")

            // Stop the active recording first
            _activeRecordingId.value?.let { recordingId ->
                RecordingService.stopRecording(context, recordingId)
            }

            // Release the dedicated recording stream
            recordingStream?.let { stream ->
                streamSelectionManager.releaseStream(stream)
                // Cleared so that a second stop does not release the same stream again.
                recordingStream = null
            }

            // Cancel the recording job
            recordingJob?.cancel()
            recordingJob = null

            // Brief delay before resuming
            delay(500)

            Log.d("PlayerViewModel", "Resuming live stream")

            // Resume the live stream
            playerService.playSingle(currentStream)

            // Update state
            _isRecording.value = false
            // The recording flags are reset only after playSingle, so they still read as recording
            // during the 500 ms wait.
            _activeRecordingId.value = null
            _uiState.update { it.copy(recordingUiState = RecordingUiState.Idle, recordingStartTime = null) }
        }
    }

    private fun updateStreamInfo(stream: Stream) {
        // Matches by url, so an equal but distinct Stream instance still selects its entry. If no
        // entry matches, the index stays unchanged.
        val index = _uiState.value.availableStreams.indexOfFirst { it.url == stream.url }
        if (index >= 0) {
            _uiState.value = _uiState.value.copy(currentStreamIndex = index)
        }
    }

    fun cancelExitDialog() {
        _uiState.update {
            it.copy(
                showExitDialog = false
            )
        }
    }

    fun cancelStopRecording() {
        _uiState.update {
            it.copy(
                showStopDialog = false,
                pendingAction = null
            )
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null, showError = false)
    }

    /**
     * Only the local flags are reset. RecordingService is not told to stop.
     */
    fun clearRecordingState() {
        _isRecording.value = false
        _activeRecordingId.value = null
    }

    fun clearSelectedEpgProgram() {
        _uiState.value = _uiState.value.copy(selectedEpgProgram = null)
    }

    fun confirmStopRecording(context: android.content.Context) {
        // Read before the update below, which sets pendingAction to null.
        val action = _uiState.value.pendingAction

        // Stop recording if active
        _activeRecordingId.value?.let { recordingId ->
            RecordingService.stopRecording(context, recordingId)
        }

        // Clear dialog state
        _uiState.update {
            it.copy(
                showStopDialog = false,
                pendingAction = null
            )
        }

        // Execute pending action
        viewModelScope.launch {
            // This uses the action captured above, not the current state.
            when (action) {
                PendingRecordingAction.RESTART -> {
                    playerService.restart()
                }
                PendingRecordingAction.NEXT_CHANNEL -> {
                }
                PendingRecordingAction.PREVIOUS_CHANNEL -> {
                }
                PendingRecordingAction.STOP_PLAYBACK -> {
                }
                null -> {}
            }
        }
    }

    fun dismissSelectors() {
        _uiState.value = _uiState.value.copy(
            showQualitySelector = false,
            showAudioSelector = false,
            showSubtitleSelector = false,
            showMediaInfo = false,
            showSpeedSelector = false,
            showChannelList = false,
            showEpgOverlay = false
        )
        // Closing any overlay restarts the auto-hide countdown. hideControls cancels it instead.
        startControlsHideTimer()
    }

    /**
     * The recording is not stopped and activeRecordingId is kept, so it keeps running after exit.
     */
    fun exitAndContinueRecordingInBackground() {
        _uiState.update {
            it.copy(
                showExitDialog = false,
                shouldExit = true
            )
        }
    }

    /**
     * The stop request goes out before shouldExit is set.
     */
    fun exitAndStopRecording(context: android.content.Context) {
        // Stop recording if active
        _activeRecordingId.value?.let { recordingId ->
            RecordingService.stopRecording(context, recordingId)
        }

        _uiState.update {
            it.copy(
                showExitDialog = false,
                shouldExit = true
            )
        }
    }

    fun getCurrentStream(): Stream? {
        val state = _uiState.value
        // The range check covers a negative index and an index left over after availableStreams
        // shrank.
        return if (state.currentStreamIndex in state.availableStreams.indices) {
            state.availableStreams[state.currentStreamIndex]
        } else {
            null
        }
    }

    suspend fun getEpisodeStreamUrl(episodeId: Long): String? {
        return seriesRepository.getEpisodeById(episodeId)?.streamUrl
    }

    fun getVolume(): Float = playerService.getVolume()

    fun hideAudioSelector() {
        _uiState.value = _uiState.value.copy(
            showAudioSelector = false
        )
        startControlsHideTimer()
    }

    fun hideChannelList() {
        _uiState.value = _uiState.value.copy(showChannelList = false)
        startControlsHideTimer()
    }

    fun hideControls() {
        _uiState.value = _uiState.value.copy(
            showControls = false,
            showQualitySelector = false,
            showAudioSelector = false,
            showSubtitleSelector = false,
            showChannelInfo = false
        )
        // Controls are already hidden, so no pending hide job should fire later.
        controlsHideJob?.cancel()
    }

    fun hideEpgOverlay() {
        _uiState.value = _uiState.value.copy(
            showEpgOverlay = false,
            selectedEpgProgram = null,
            epgDisplayChannels = emptyList()
        )
        startControlsHideTimer()
    }

    fun hideMediaInfo() {
        _uiState.value = _uiState.value.copy(showMediaInfo = false)
        startControlsHideTimer()
    }

    companion object
}
