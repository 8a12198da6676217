package com.elvobex.player.ui.player

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.StreamRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class PlayerViewModel(
    internal val playerService: PlayerService,
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository,
    private val epgRepository: EpgRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(PlayerUiState())

    private val playbackState: StateFlow<PlaybackState> = playerService.playbackState

    private var vodProgressSaveJob: Job? = null

    private val _isRecording = kotlinx.coroutines.flow.MutableStateFlow(false)

    fun showEpgOverlay() {
        viewModelScope.launch {
            // Opening the EPG overlay closes every other selector and marks loading before the
            // fetch begins.
            _uiState.value = _uiState.value.copy(
                showStreamSelector = false,
                showAudioSelector = false,
                showSubtitleSelector = false,
                showProgramInfo = false,
                showVideoScaling = false,
                showEpgOverlay = true,
                isLoadingEpg = true
            )
            cancelControlsHideTimer()
            val tvgId = _uiState.value.channel?.tvgId
            // Without a tvgId the list is cleared and isLoadingEpg reset, so the overlay never
            // stays in the loading state.
            if (tvgId == null) {
                _uiState.value = _uiState.value.copy(epgPrograms = emptyList(), isLoadingEpg = false)
                return@launch
            }
            // The window runs from 6 hours before now to 24 hours after; at 20:00 it covers 14:00
            // today to 20:00 tomorrow.
            val now = java.time.ZonedDateTime.now()
            val from = now.minusHours(6)
            val to = now.plusHours(24)
            val result = epgRepository.getChannelFullDayPrograms(tvgId, from, to)
            // A failed lookup shows as an empty programme list; no error state is kept.
            val programs = when (result) {
                is com.elvobex.player.domain.common.Result.Success -> result.data
                is com.elvobex.player.domain.common.Result.Error -> emptyList()
            }
            _uiState.value = _uiState.value.copy(epgPrograms = programs, isLoadingEpg = false)
        }
    }

    fun showMediaInfo() {
        _uiState.value = _uiState.value.copy(showMediaInfo = true)
        cancelControlsHideTimer()
    }

    /**
     * Shows the program info overlay and closes the other overlays.
     */
    fun showProgramInfo() {
        _uiState.value = _uiState.value.copy(
            showStreamSelector = false,
            showAudioSelector = false,
            showSubtitleSelector = false,
            showProgramInfo = true,
            showVideoScaling = false,
            showEpgOverlay = false
        )
        cancelControlsHideTimer()
    }

    /**
     * Shows available streams for the current channel.
     */
    fun showStreamSelector() {
        // Only the audio and subtitle selectors are closed here; the other overlays keep their
        // current state.
        _uiState.value = _uiState.value.copy(
            showStreamSelector = true,
            showSubtitleSelector = false,
            showAudioSelector = false
        )
        cancelControlsHideTimer()
    }

    /**
     * Shows subtitle track selector.
     */
    fun showSubtitleSelector() {
        _uiState.value = _uiState.value.copy(
            showSubtitleSelector = true,
            showStreamSelector = false,
            showAudioSelector = false
        )
        cancelControlsHideTimer()
    }

    /**
     * Starts video recording of the current channel.
     */
    fun startRecording(context: Context) {
        startRecordingFromLive(context)
    }

    /**
     * Saves VOD progress and stops playback
     */
    fun stop() {
        // The periodic save job is cancelled first so it cannot run alongside this final save.
        vodProgressSaveJob?.cancel()
        // Blocks the calling thread until the final progress save finishes, so the save completes
        // before playerService.stop() runs.
        runBlocking {
            saveVodProgress()
        }
        playerService.stop()
    }

    /**
     * Stops recording and resumes playing the live stream.
     */
    fun stopRecording(context: Context) {
        stopRecordingAndResumeStream(context)
    }

    /**
     * Toggles control overlay visibility
     */
    fun toggleControls() {
        if (_uiState.value.showControls) {
            hideControls()
        } else {
            showControls()
        }
    }

    /**
     * Toggles the preferred status of the current stream.
     */
    fun toggleCurrentStreamPreferred() {
        viewModelScope.launch {
            val channel = _uiState.value.channel ?: return@launch
            val streams = _uiState.value.availableStreams
            val index = _uiState.value.currentStreamIndex
            // An index outside the list leaves the preferred flag untouched.
            if (index < 0 || index >= streams.size) return@launch
            val currentStream = streams[index]
            if (currentStream.isPreferred) {
                streamRepository.clearStreamPreferred(currentStream.id)
            } else {
                streamRepository.setStreamPreferred(currentStream.id, channel.id)
            }
            // Reload the channel to update its streams list
            val updatedChannel = channelRepository.getChannelById(channel.id).first()
            if (updatedChannel != null) {
                _uiState.value = _uiState.value.copy(channel = updatedChannel, availableStreams = updatedChannel.streams)
            }
        }
    }

    /**
     * Toggles episode selector overlay (series).
     */
    fun toggleEpisodeSelector() {
        // The old value is read first so controls are shown only when the selector opens.
        val showing = _uiState.value.showEpisodeSelector
        _uiState.value = _uiState.value.copy(showEpisodeSelector = !showing)
        if (!showing) {
            showControls()
        }
    }

    /**
     * Toggles the info overlay visibility
     */
    fun toggleInfo() {
        _uiState.value = _uiState.value.copy(showInfo = !_uiState.value.showInfo)
        // This reads the value just written, so the timer follows the new visibility.
        if (_uiState.value.showInfo) {
            cancelControlsHideTimer()
        } else {
            startControlsHideTimer()
        }
    }

    /**
     * Toggles media info overlay.
     */
    fun toggleMediaInfo() {
        _uiState.value = _uiState.value.copy(showMediaInfo = !_uiState.value.showMediaInfo)
        if (_uiState.value.showMediaInfo) {
            cancelControlsHideTimer()
        } else {
            startControlsHideTimer()
        }
    }

    /**
     * Toggles between play and pause states
     */
    fun togglePlayPause() {
        // Any other playback state is left alone, but the controls are still shown below.
        when (playbackState.value) {
            is PlaybackState.Playing -> playerService.pause()
            is PlaybackState.Ready, is PlaybackState.Paused -> playerService.resume()
            else -> {}
        }
        showControls()
    }

    /**
     * Toggles program info overlay visibility.
     */
    fun toggleProgramInfo() {
        if (_uiState.value.showProgramInfo) {
            hideProgramInfo()
        } else {
            showProgramInfo()
        }
    }

    /**
     * Toggles recording state for live TV.
     */
    fun toggleRecording(context: Context) {
        if (_isRecording.value) {
            stopRecordingAndResumeStream(context)
        } else {
            startRecordingFromLive(context)
        }
    }

    /**
     * Toggles VOD info overlay.
     */
    fun toggleVodInfo() {
        val showing = _uiState.value.showVodInfo
        _uiState.value = _uiState.value.copy(showVodInfo = !showing)
        if (!showing) {
            showControls()
        }
    }

    /**
     * Triggers failover to another stream
     */
    fun triggerFailover() {
        viewModelScope.launch {
            // Runs in viewModelScope, so a pending failover is cancelled when the ViewModel is
            // cleared.
            playerService.failover()
        }
    }

    companion object
}
