package com.elvobex.player.ui.player

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.data.smb.SmbProxyServer
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.ChannelRepository
import com.elvobex.player.domain.repository.EpgRepository
import com.elvobex.player.domain.repository.MovieRepository
import com.elvobex.player.domain.repository.SeriesRepository
import com.elvobex.player.domain.repository.StreamRepository
import com.elvobex.player.domain.usecase.RecordStreamFailureUseCase
import com.elvobex.player.domain.usecase.SaveStreamMediaInfoUseCase
import com.elvobex.player.domain.usecase.StreamSelectionManager
import com.elvobex.player.service.RecordingManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val playerService: PlayerService,
    private val channelRepository: ChannelRepository,
    private val streamRepository: StreamRepository,
    private val epgRepository: EpgRepository,
    private val userPreferences: UserPreferences,
    private val saveStreamMediaInfoUseCase: SaveStreamMediaInfoUseCase,
    private val recordStreamFailureUseCase: RecordStreamFailureUseCase,
    private val movieRepository: MovieRepository,
    private val seriesRepository: SeriesRepository,
    private val recordingManager: RecordingManager,
    private val smbProxyServer: SmbProxyServer,
    private val streamSelectionManager: com.elvobex.player.domain.usecase.StreamSelectionManager
) : ViewModel() {
    companion object {
        private const val TAG = "PlayerViewModel"
        private const val CONTROLS_HIDE_DELAY_MS = 5000L
        private const val POSITION_UPDATE_INTERVAL_MS = 1000L
        private const val SEEK_SMALL_MS = 10_000L
        private const val SEEK_MEDIUM_MS = 30_000L
        private const val SEEK_LARGE_MS = 60_000L
        private const val VOD_PROGRESS_SAVE_INTERVAL_MS = 5_000L
    }

    /**
     * This must stay above the init block, because the recovery callbacks set there read and copy
     * this state.
     */
    private val _uiState = MutableStateFlow(PlayerUiState())
    val uiState: StateFlow<PlayerUiState> = _uiState.asStateFlow()

    val playbackState = playerService.playbackState
    val playbackInfo = playerService.playbackInfo
    val mediaInfo = playerService.mediaInfo

    // Stream freeze detector - monitors position changes periodically
    // Expected update interval is 1 second, so if not updated for 3 seconds, stream is frozen
    private val freezeDetector = StreamFreezeDetector(
        freezeThresholdMs = 3000L,
        checkIntervalMs = 5000L
    )

    // Recovery manager - handles retry logic for frozen streams
    private val recoveryManager = StreamRecoveryManager(
        maxRetryCount = 2,
        retryDelayMs = 500L,
        resetWindowMs = 3000L  // Reset count after 3s of stable playback
    )

    private var positionUpdateJob: Job? = null
    private var controlsHideJob: Job? = null
    private var lastSavedStreamUrl: String? = null
    private var mediaInfoSaveJob: Job? = null
    private var vodProgressSaveJob: Job? = null
    private var freezeDetectionJob: Job? = null
    private var recordingJob: Job? = null
    private var recordingStream: Stream? = null

    init {
        // Initialize player
        viewModelScope.launch {
            playerService.initialize()
        }

        // Observe player events
        viewModelScope.launch {
            // Each collector gets its own coroutine because collect suspends until the flow ends,
            // so a second collect in the same coroutine would never start.
            playerService.playerEvents.collect { event ->
                handlePlayerEvent(event)
            }
        }

        // Observe playback state
        viewModelScope.launch {
            playbackState.collect { state ->
                handlePlaybackStateUpdate(state)
            }
        }

        // Observe media info
        viewModelScope.launch {
            // A null media info is skipped, so it neither updates the UI nor schedules a save.
            mediaInfo.collect { info ->
                info?.let {
                    handleMediaInfoUpdate(it)
                    scheduleMediaInfoSave(it)
                }
            }
        }

        // Setup recovery callbacks
        recoveryManager.onRecoveryFailed = {
            viewModelScope.launch {
                // All recovery attempts failed, record stream failure
                val currentStream = _uiState.value.currentStream
                // The URL is only used as a presence check: the failure is recorded only when the
                // current stream has one. A null current stream fails both casts and records
                // nothing.
                val streamUrl = (currentStream as? com.elvobex.player.domain.model.Stream.M3uStream)?.streamUrl
                    ?: (currentStream as? com.elvobex.player.domain.model.Stream.XtreamStream)?.url

                if (streamUrl != null) {
                    recordStreamFailureUseCase(currentStream, viewModelScope)
                }

                // Try next stream
                handlePlaybackError("Stream recovery failed")
            }
        }

        // The attempt number and maximum come from the recovery manager (maximum 2 here), giving
        // "Reconnecting... (1/2)" and then "(2/2)".
        recoveryManager.onRecoveryAttempt = { attemptNumber, maxAttempts ->
            viewModelScope.launch {
                // Show recovery status to user
                _uiState.value = _uiState.value.copy(
                    toastMessage = "Reconnecting... ($attemptNumber/$maxAttempts)"
                )
            }
        }

        recoveryManager.onRecoverySuccess = {
            viewModelScope.launch {
                _uiState.value = _uiState.value.copy(
                    toastMessage = "Stream recovered"
                )
            }
        }

        // Start periodic freeze detection
        startFreezeDetection()
    }

    /**
     * This is declared after the init block, and Kotlin runs initializers in declaration order.
     * Anything init runs synchronously must not read this or _activeRecordingId, because they are
     * still unset at that point.
     */
    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording.asStateFlow()

    private val _activeRecordingId = MutableStateFlow<Long?>(null)
    val activeRecordingId: StateFlow<Long?> = _activeRecordingId.asStateFlow()

    /**
     * Cancelling leaves the reference in place, and a null job makes this a no-op.
     */
    private fun cancelControlsHideTimer() {
        controlsHideJob?.cancel()
    }

}
