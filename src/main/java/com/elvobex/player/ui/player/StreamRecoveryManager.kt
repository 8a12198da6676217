package com.elvobex.player.ui.player

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class StreamRecoveryManager(
    private val maxRetries: Int = 2,
    private val retryDelayMs: Long = 500L,
    private val verifyDelayMs: Long = 3000L // Time given to the stream to stabilize before verifying
) {
    companion object {
        private const val TAG = "StreamRecoveryManager"
    }
    
    private var retryCount = 0
    private var isRecovering = false
    private var lastRecoveryAttemptTime = 0L
    
    // Callbacks
    var onRecoveryAttempt: ((Int, Int) -> Unit)? = null
    var onRecoveryFailed: (() -> Unit)? = null
    var onRecoverySuccess: (() -> Unit)? = null
    
    sealed class RecoveryResult {
        data object Success : RecoveryResult()
        data object Retrying : RecoveryResult()
        data object FailoverNeeded : RecoveryResult()
        data object AlreadyRecovering : RecoveryResult()
    }
    
    /**
     * Attempts to recover the stream by stopping and restarting playback at the same position.
     * Returns the result of the recovery attempt.
     * 
     * IMPORTANT: This is a ONE-TIME recovery per call. It does NOT continuously retry.
     * After max retries, it triggers failover instead.
     */
    suspend fun attemptRecovery(player: ExoPlayer?): RecoveryResult {
        if (player == null) {
            return RecoveryResult.FailoverNeeded
        }
        
        // Prevent concurrent recovery attempts
        if (isRecovering) {
            Log.d(TAG, "Recovery already in progress, skipping")
            return RecoveryResult.AlreadyRecovering
        }
        
        // Prevent rapid-fire recovery attempts (min interval = retryDelayMs + verifyDelayMs)
        val now = System.currentTimeMillis()
        // Throttles calls to one per retryDelayMs + verifyDelayMs, 3500 ms by default, and reports
        // them as AlreadyRecovering. The first call passes because the timestamp starts at 0.
        if (now - lastRecoveryAttemptTime < retryDelayMs + verifyDelayMs) {
            Log.d(TAG, "Too soon since last recovery attempt, skipping")
            return RecoveryResult.AlreadyRecovering
        }
        
        isRecovering = true
        lastRecoveryAttemptTime = now
        
        // With maxRetries = 2, calls one and two restart playback. Call three resets the count and
        // returns FailoverNeeded without touching the player.
        try {
            // Check if max retries exceeded
            if (retryCount >= maxRetries) {
                Log.w(TAG, "Max retries ($maxRetries) exceeded, triggering failover")
                resetRetryCount()
                onRecoveryFailed?.invoke()
                return RecoveryResult.FailoverNeeded
            }
            
            // The count rises before the media item check, so a missing item still uses up an
            // attempt.
            retryCount++
            Log.d(TAG, "Recovery attempt $retryCount of $maxRetries")
            
            // Notify listener of recovery attempt
            onRecoveryAttempt?.invoke(retryCount, maxRetries)
            
            // Read the item and live flag before stop(), which ends the current playback.
            val mediaItem = player.currentMediaItem
            val wasLive = player.isCurrentMediaItemLive
            
            if (mediaItem == null) {
                Log.e(TAG, "No media item to recover")
                onRecoveryFailed?.invoke()
                return RecoveryResult.FailoverNeeded
            }
            
            // Live items restart with no position so the player rejoins the live edge rather than
            // a stale offset.
            val position = if (wasLive) C.TIME_UNSET else player.currentPosition
            
            Log.d(TAG, "Stopping playback for recovery (isLive: $wasLive)")
            
            // Stop and restart at the same position
            player.stop()
            
            // Wait for cleanup
            delay(retryDelayMs)
            
            // Set media item back at the same position/live edge
            if (position == C.TIME_UNSET) {
                player.setMediaItem(mediaItem)
            } else {
                player.setMediaItem(mediaItem, position)
            }
            
            player.prepare()
            player.play()
            
            Log.d(TAG, "Playback restarted, waiting to verify...")
            
            // Allow time for buffering and stable playback
            delay(verifyDelayMs)
            
            // Check if playback is actually running
            if (player.isPlaying && player.playbackState == Player.STATE_READY) {
                // Success needs both isPlaying and STATE_READY after verifyDelayMs. It resets the
                // count so the next failure starts again at attempt one.
                Log.d(TAG, "Recovery successful after $retryCount attempts")
                resetRetryCount()
                onRecoverySuccess?.invoke()
                return RecoveryResult.Success
            }
            
            Log.w(TAG, "Recovery attempt $retryCount failed (isPlaying: ${player.isPlaying}, state: ${player.playbackState})")
            // retryCount stays raised, so the caller's next call after the throttle window counts
            // toward failover.
            return RecoveryResult.Retrying
            
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.e(TAG, "Error during recovery: ${e.message}")
            // This path leaves retryCount unchanged and does not invoke onRecoveryFailed.
            return RecoveryResult.FailoverNeeded
        } finally {
            // Runs on every return, so a failed or thrown attempt never blocks later calls.
            isRecovering = false
        }
    }
    
    /**
     * Resets the retry counter
     */
    fun resetRetryCount() {
        retryCount = 0
    }
    
    /**
     * Full reset including timestamps
     */
    fun reset() {
        // Clearing the timestamp lets the next attempt run immediately.
        retryCount = 0
        isRecovering = false
        lastRecoveryAttemptTime = 0L
    }
    
    /**
     * Checks if recovery is currently in progress
     */
    fun isRecoveryInProgress(): Boolean = isRecovering
    
    /**
     * Gets the current retry count
     */
    fun getCurrentRetryCount(): Int = retryCount
}
