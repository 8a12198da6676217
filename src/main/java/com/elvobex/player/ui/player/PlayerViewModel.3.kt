package com.elvobex.player.ui.player

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elvobex.player.R
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.usecase.RecordStreamFailureUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// This file shows part 3 of the PlayerViewModel class. This part starts the timer that hides
// the player controls and the loop that watches the stream for freezes or an ended live stream
// and starts recovery.
// Members used here but declared in other parts:
//   val currentStream: Stream?
//   val playbackState: StateFlow<PlaybackState>
//   internal val playerService: PlayerService
//   fun hideControls()
@HiltViewModel
class PlayerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val recordStreamFailureUseCase: RecordStreamFailureUseCase,
) : ViewModel() {

    companion object {
        private const val TAG = "PlayerViewModel"
    }

    // User preferences for settings that control player behavior
    private val userPreferences = UserPreferences(context)

    // Stream freeze detector for monitoring playback health
    private val freezeDetector = StreamFreezeDetector()

    // Stream recovery manager for handling freeze events
    private val recoveryManager = StreamRecoveryManager(context, recordStreamFailureUseCase)

    private val _uiState = MutableStateFlow(PlayerUiState())

    // Job for controls auto-hide timer
    private var controlsHideJob: Job? = null

    // Job for stream freeze detection
    private var freezeDetectionJob: Job? = null

    /**
     * Starts or resets the auto-hide timer for playback controls.
     * Controls will automatically hide after the configured duration during
     * continuous playback. Only hides if currently playing.
     */
    private fun startControlsHideTimer() {
        // Cancelling the previous job makes each call restart the countdown instead of stacking
        // timers, so only the latest call can hide the controls.
        controlsHideJob?.cancel()
        controlsHideJob = viewModelScope.launch {
            // Get user-configured auto-hide duration
            val preferences = userPreferences.preferencesFlow.first()
            // The setting is in seconds, so a value of 5 gives delay(5000). It is read once per
            // timer start, so a changed setting applies from the next reset.
            delay(preferences.controlsAutoHideSeconds * 1000L)

            // Only hide if still playing
            if (playbackState.value is PlaybackState.Playing) {
                // The state is checked after the wait, so pausing during the countdown leaves the
                // controls visible.
                hideControls()
            }
        }
    }

    /**
     * Starts monitoring the playback for stream freezes.
     */
    private fun startFreezeDetection() {
        // Keeps a single monitor. Two loops would each record a failure and start recovery for the
        // same freeze.
        freezeDetectionJob?.cancel()
        freezeDetectionJob = viewModelScope.launch {
            // Get user preference for auto-recovery
            val preferences = userPreferences.preferencesFlow.first()
            // The setting is read only when monitoring starts. When it is off, the loop never
            // runs, so no failures are recorded either.
            if (!preferences.enableStreamAutoRecovery) {
                Log.d(TAG, "Stream auto-recovery is disabled in settings")
                return@launch
            }

            // Ends when the job is cancelled or viewModelScope is cleared. The delay below also
            // stops on cancellation.
            while (isActive) {
                // The state is re-read on every pass, so switching to VOD or starting a recording
                // pauses checks without stopping the loop.
                val currentState = _uiState.value

                // Only monitor freeze for live streams while not recording
                // (recording state is idle or playing from file)
                if (!currentState.isVodPlayback &&
                    (currentState.recordingState is RecordingUiState.Idle ||
                     currentState.recordingState is RecordingUiState.PlayingFromFile)) {
                    // Check freeze status
                    val freezeStatus = freezeDetector.checkForFreeze(playerService.player)

                    // Runs in sequence, so the next check waits until this branch, including any
                    // recovery attempt, returns.
                    when (freezeStatus) {
                        is StreamFreezeDetector.FreezeStatus.Frozen -> {
                            Log.w(TAG, "Freeze detected! Duration: ${freezeStatus.frozenForMs}ms")

                            // Record failure statistics
                            currentStream?.let { stream ->
                                recordStreamFailureUseCase(
                                    streamId = stream.id,
                                    errorCode = "STREAM_FROZEN",
                                    errorMessage = "Stream frozen for ${freezeStatus.frozenForMs}ms"
                                )
                            }

                            // Attempt automatic recovery
                            val recoveryResult = recoveryManager.attemptRecovery(
                                player = playerService.player
                            )

                            Log.d(TAG, "Recovery result: $recoveryResult")
                        }
                        is StreamFreezeDetector.FreezeStatus.LiveStreamEnded -> {
                            Log.w(TAG, "Live stream ended unexpectedly! Attempting recovery...")

                            // Record this as a failure
                            currentStream?.let { stream ->
                                recordStreamFailureUseCase(
                                    streamId = stream.id,
                                    errorCode = "LIVE_STREAM_ENDED",
                                    errorMessage = "Live stream unexpectedly reached end state"
                                )
                            }

                            // Show recovery message immediately
                            _uiState.value = _uiState.value.copy(
                                recoveryMessage = context.getString(
                                    R.string.player_recovering_stream,
                                    1,
                                    2
                                ),
                                isRecovering = false
                            )

                            // Attempt automatic recovery
                            val recoveryResult = recoveryManager.attemptRecovery(
                                player = playerService.player
                            )

                            Log.d(TAG, "Live stream recovery result: $recoveryResult")
                        }
                        is StreamFreezeDetector.FreezeStatus.Playing -> {
                            // Stream is playing normally
                            // Reset retry count if we had retries before
                            if (recoveryManager.getCurrentRetryCount() > 0) {
                                // Resetting only on a Playing result lets retries add up across
                                // consecutive failures and clear once playback resumes.
                                recoveryManager.resetRetryCount()
                            }
                        }
                        else -> {
                            // Other states need no action here
                        }
                    }
                }

                // The delay also runs when checks are skipped, so the loop never spins without
                // pausing.
                delay(freezeDetector.getCheckIntervalMs())
            }
        }
    }

}
