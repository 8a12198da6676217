package com.elvobex.player.ui.player

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.UnstableApi
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.service.RecordingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@UnstableApi
@HiltViewModel
class PlayerViewModel @Inject constructor(
    internal val playerService: PlayerService,
    private val channelRepository: ChannelRepository,
    private val seriesRepository: SeriesRepository,
    private val recordingManager: RecordingManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(PlayerUiState())


    private var controlsHideJob: Job? = null
    private var positionUpdateJob: Job? = null
    private var mediaInfoSaveJob: Job? = null



    // Recording state
    private val _isRecording = MutableStateFlow(false)
    private val _activeRecordingId = MutableStateFlow<Long?>(null)
    private var recordingJob: Job? = null

    private var freezeDetectionJob: Job? = null

    // Stream being recorded, used for recording notifications
    private var recordingStream: Stream? = null

    fun previousChannel() {
        viewModelScope.launch {
            // With no current channel, there is nothing to step from, so this is a no-op.
            val currentChannel = _uiState.value.channel ?: return@launch
            // first() takes one snapshot of the neighbour. A null result, meaning no neighbour,
            // leaves the channel unchanged.
            val previousChannel = channelRepository.getPreviousVisibleChannel(currentChannel.id).first()
            if (previousChannel != null) {
                loadChannel(previousChannel.id)
            }
        }
    }

    fun nextChannel() {
        viewModelScope.launch {
            val currentChannel = _uiState.value.channel ?: return@launch
            val nextChannel = channelRepository.getNextVisibleChannel(currentChannel.id).first()
            if (nextChannel != null) {
                loadChannel(nextChannel.id)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The player is released here because the ViewModel owns it and no screen can use it after
        // clearing.
        playerService.release()

        controlsHideJob?.cancel()
        positionUpdateJob?.cancel()
        mediaInfoSaveJob?.cancel()
        freezeDetectionJob?.cancel()
    }

    fun onRecordingError(message: String) {
        android.util.Log.e("PlayerViewModel", "Recording error: $message")
        
        // The recording flags are cleared first, so requestChannelChange stops showing the warning
        // dialog even if the notification below fails.
        _isRecording.value = false
        _activeRecordingId.value = null
        recordingJob?.cancel()
        
        // User-friendly error messages
        val userMessage = when {
            // Branches are tested top to bottom, so the first match wins. "HTTP Error 5" catches
            // any 5xx status, and "timeout" is only checked after all HTTP cases.
            message.contains("YoutubeDL not initialized") -> 
                "Recording system not ready. Please try again."
            message.contains("live-from-start") || message.contains("no formats") -> 
                "This stream format is not supported for recording."
            message.contains("HTTP Error 403") || message.contains("Forbidden") -> 
                "Recording blocked by server. This channel may not allow recording."
            message.contains("HTTP Error 404") || message.contains("Not Found") -> 
                "Stream not found. The channel may be offline."
            message.contains("HTTP Error 5") -> 
                "Server error. Please try again later."
            message.contains("No data recorded") -> 
                "Recording failed - no data received from server."
            message.contains("timed out") || message.contains("timeout") -> 
                "Connection timed out. Check your internet connection."
            else -> "Recording failed: $message"
        }
        
        // Show error notification
        val stream = recordingStream
        // getOrNull yields null instead of throwing when currentStreamIndex is outside
        // availableStreams.
        val currentStream = _uiState.value.availableStreams.getOrNull(_uiState.value.currentStreamIndex)
        viewModelScope.launch {
            recordingManager.showRecordingErrorNotification(stream?.name, currentStream?.url, userMessage)
        }
    }

    /**
     * Called when recording is ready and file polling can begin.
     */
    fun onRecordingFileReady(recordingId: Long, filePath: String) {
        Log.d("PlayerViewModel", "Recording started, file: $filePath - starting file polling")
        _activeRecordingId.value = recordingId
        _isRecording.value = true
        
        // Get the file to poll for size updates
        val isUncPath = filePath.startsWith("\\\\")
        val localFile = if (isUncPath) {
            // Get local temp path for UNC paths
            Log.d("PlayerViewModel", "Network recording - looking for local temp file")
            recordingManager.getLocalTempPathForNetworkRecording(filePath)
        } else {
            File(filePath)
        }
        
        // Set to WaitingForData until the first data arrives
        _uiState.update { 
            it.copy(
                recordingUiState = RecordingUiState.WaitingForData,
                recordingFilePath = filePath
            ) 
        }
        
        // Start polling the file size - use local temp file for network paths
        viewModelScope.launch {
            if (isUncPath) {
                // For UNC paths, poll the local temp file
                Log.d("PlayerViewModel", "Polling local temp for network recording: $localFile")
                // The condition is always true, so the loop ends only when the coroutine is
                // cancelled. delay sits outside the try, so the cancellation is not caught by the
                // handler below.
                while (kotlinx.coroutines.coroutineScope { true }) {
                    kotlinx.coroutines.delay(1000)
                    try {
                        if (localFile.exists()) {
                            // Bytes to MiB, e.g. 5,242,880 bytes gives 5.00. The speed is always
                            // reported as 0.0 here.
                            val sizeMB = localFile.length() / (1024.0 * 1024.0)
                            Log.d("PlayerViewModel", "Local temp file size: %.2f MB".format(sizeMB))
                            updateRecordingStats(sizeMB = sizeMB, speedMbps = 0.0)
                        }
                    } catch (e: Exception) {
                        Log.d("PlayerViewModel", "Error reading local temp file: ${e.message}")
                    }
                }
            } else {
                // For local storage, poll the file directly
                while (kotlinx.coroutines.coroutineScope { true }) {
                    kotlinx.coroutines.delay(1000)
                    try {
                        if (localFile.exists()) {
                            val sizeMB = localFile.length() / (1024.0 * 1024.0)
                            updateRecordingStats(sizeMB = sizeMB, speedMbps = 0.0)
                        }
                    } catch (e: Exception) {
                        Log.d("PlayerViewModel", "Error reading file: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Called when recording starts; forwards to onRecordingFileReady.
     */
    fun onRecordingStarted(recordingId: Long, filePath: String) {
        onRecordingFileReady(recordingId, filePath)
    }

    /**
     * Called when recording stops.
     */
    fun onRecordingStopped(recordingId: Long) {
        Log.d("PlayerViewModel", "Recording stopped: $recordingId")
    }

    fun pause() {
        playerService.pause()
        showControls()
    }

    fun play() {
        playerService.resume()
        showControls()
    }

    /**
     * Start playback for a series episode. Resolves the episode from the repository,
     * sets the title overlay, plays the stream, and then seeks to the saved resume
     * position.
     */
    fun playEpisodeById(episodeId: Long) {
        viewModelScope.launch {
            try {
                val episode = seriesRepository.getEpisodeById(episodeId) ?: return@launch

                // Save progress for whatever is currently playing before switching.
                saveVodProgress()

                val title = episode.title
                    ?: "S${episode.seasonNumber}E${episode.episodeNumber}"
                setVodInfo(title, null, episode.id, episode.seriesLocalId)

                // With no URL the overlay is already set but nothing is played.
                val streamUrl = episode.streamUrl ?: return@launch
                // An ad-hoc stream with zero ids, built only to pass the URL to the player.
                val stream = com.elvobex.player.domain.model.Stream(
                    id = 0,
                    playlistId = 0,
                    name = title,
                    url = streamUrl
                )
                playerService.playSingle(stream)

                // Resume at saved position (best effort).
                val savedProgress = episode.watchPercentage
                // Resume happens only when 0 < progress < 0.95. Nearly finished episodes start
                // from the beginning. For example, 0.4 × 3,600,000 gives a seek to 1,440,000, in
                // the same unit as watchDuration.
                if (savedProgress > 0f && episode.watchDuration > 0) {
                    val resumePosition = (savedProgress * episode.watchDuration).toLong()
                    if (savedProgress < 0.95f) {
                        // Gives playSingle time to start before the seek is issued.
                        delay(500)
                        playerService.seekTo(resumePosition)
                    }
                }
            } catch (e: Exception) {
                // Ignore lookup and playback failures.
            }
        }
    }

    /**
     * Play a stream directly without channel lookup.
     */
    fun playStream(stream: Stream) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true)
            playerService.playSingle(stream)
            // isLoading is cleared only after playSingle returns.
            _uiState.value = _uiState.value.copy(isLoading = false)
            startControlsHideTimer()
        }
    }

    /**
     * Request a channel change.
     * If recording is in progress, shows a warning dialog instead of changing the channel.
     */
    fun requestChannelChange(channel: Channel) {
        // While recording, the switch is stored as a pending action for the dialog to confirm or
        // drop, so the recording is not left behind unannounced.
        if (_isRecording.value) {
            // Recording in progress - show warning dialog
            _uiState.update {
                it.copy(
                    showRecordingWarningDialog = true,
                    pendingRecordingAction = PendingRecordingAction.ChangeChannel(channel)
                )
            }
        } else {
            loadChannel(channel.id)
        }
    }

}
