package com.elvobex.player.ui.player

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elvobex.player.R
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.StreamSelectionManager
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PlayerViewModel(
    private val context: Context,
    private val streamSelectionManager: StreamSelectionManager,
    private val vodResumeRepository: VodResumeRepository,
    private val settingsDataStore: SettingsDataStore,
    private val epgRepository: EpgRepository,
    internal val playerService: PlayerService
) : ViewModel() {
    
    private val _uiState = MutableStateFlow(PlayerUiState())
    private val freezeDetector = StreamFreezeDetector(freezeThresholdMs = 10_000L) // 10 seconds
    private val recoveryManager = StreamRecoveryManager(maxAttempts = 5, baseDelayMs = 2000L, maxDelayMs = 60000L)
    private var freezeDetectionJob: Job? = null
    private var recordingJob: Job? = null
    private var vodProgressSaveJob: Job? = null
    
    private val _isRecording = MutableStateFlow(false)
    
    // Track recording stream for release on failure
    private var recordingStream: Stream? = null
    
    private fun startRecordingFromLive(context: Context) {
        val currentState = _uiState.value
        val channel = currentState.channel ?: return
        val stream = currentState.availableStreams.getOrNull(currentState.currentStreamIndex) ?: return
        
        // The flag is set before the coroutine launches, so a second call made while the first is
        // still starting returns here instead of opening another recording.
        if (_isRecording.value) return
        _isRecording.value = true
        
        recordingJob = viewModelScope.launch {
            try {
                // Check if playlist has capacity for this stream
                if (!streamSelectionManager.canUseStream(stream)) {
                    val usage = streamSelectionManager.getPlaylistUsage(stream.playlistId)
                    android.util.Log.w("PlayerViewModel", "Recording blocked: playlist ${usage.playlistName} at ${usage.activeStreams}/${usage.maxStreams}")
                    _isRecording.value = false
                    _uiState.update { it.copy(
                        recordingState = RecordingUiState.Idle,
                        error = context.getString(
                            R.string.recording_max_streams_reached,
                            usage.playlistName,
                            usage.maxStreams
                        )
                    ) }
                    return@launch
                }
                
                // Step 1: Stop playback
                _uiState.update { it.copy(recordingState = RecordingUiState.StoppingPlayback) }
                android.util.Log.d("PlayerViewModel", "Recording Step 1: Stopping playback")
                // Playback is stopped and paused for 500 ms before the stream is marked in use and
                // the recording service starts.
                playerService.stop()
                delay(500)
                
                // Mark stream as in-use before starting recording
                streamSelectionManager.markStreamInUse(stream)
                
                // Step 2: Start recording service
                recordingStream = stream
                _uiState.update { it.copy(recordingState = RecordingUiState.StartingRecording) }
                android.util.Log.d("PlayerViewModel", "Recording Step 2: Starting recording service")
                // This is the state captured when the call was made, not the state after the 500
                // ms pause.
                val currentProgram = currentState.currentProgram
                val recordingTitle = currentProgram?.title
                    ?: "Recording ${LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))}"
                
                com.elvobex.player.service.RecordingService.startInstantRecording(
                    context = context,
                    streamUrl = stream.url,
                    channelId = channel.id,
                    channelName = channel.name,
                    channelLogo = channel.logoUrl,
                    title = recordingTitle,
                    description = currentProgram?.description,
                    category = currentProgram?.category,
                    rating = currentProgram?.rating,
                    durationMinutes = currentProgram?.durationMinutes?.toLong(),
                    iconUrl = currentProgram?.iconUrl,
                    seriesSeason = currentProgram?.episodeInfo?.season,
                    seriesEpisode = currentProgram?.episodeInfo?.episode,
                    seriesEpisodeTitle = currentProgram?.episodeInfo?.episodeTitle
                )
                
                // Set state to WaitingForData
                _uiState.update { it.copy(recordingState = RecordingUiState.WaitingForData) }
                // On success the recording flag stays true and the state stays at WaitingForData;
                // nothing here clears them.
                android.util.Log.d("PlayerViewModel", "Recording Step 3: Waiting for data...")
                
            } catch (e: Exception) {
                android.util.Log.e("PlayerViewModel", "Recording failed", e)
                // Release stream on failure
                streamSelectionManager.releaseStream(recordingStream ?: stream)
                recordingStream = null
                _isRecording.value = false
                _uiState.update { it.copy(
                    recordingState = RecordingUiState.Idle,
                    error = "Error starting recording: ${e.message}"
                ) }
            }
        }
    }
    
    private fun startVodProgressSaving() {
        // The previous loop is cancelled first so that only one save loop runs.
        vodProgressSaveJob?.cancel()
        vodProgressSaveJob = viewModelScope.launch {
            // Wait 5 seconds before first save
            delay(5000)
            
            // The first save happens 5 s after start, then every 5 s until the job or
            // viewModelScope is cancelled.
            while (true) {
                saveVodProgress()
                delay(5000)
            }
        }
    }
    
    /**
     * Stops freeze detection monitoring
     */
    private fun stopFreezeDetection() {
        freezeDetectionJob?.cancel()
        // Resetting the detector and the recovery attempt count means the next session starts with
        // the full 5 attempts.
        freezeDetector.reset()
        recoveryManager.reset()
    }
    
    companion object
}
