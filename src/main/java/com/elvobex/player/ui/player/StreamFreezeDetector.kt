package com.elvobex.player.ui.player

import android.util.Log
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Detects when a stream is frozen/stuck by monitoring playback position changes.
 * 
 * For live TV streams, when the stream source stops sending data, the player
 * can get "stuck" with:
 * - Position not advancing for extended periods
 * - No new frames being rendered
 * 
 * This class helps detect these conditions so the stream can be automatically recovered.
 */
class StreamFreezeDetector(
    /** How often to check for freeze conditions (in milliseconds) */
    val checkIntervalMs: Long = 3000L,
    /** Time after which a stream is considered frozen if position or rendered frames haven't advanced (in milliseconds) */
    private val freezeThresholdMs: Long = 5000L
) {
    companion object {
        private const val TAG = "StreamFreezeDetector"
    }
    
    private var lastKnownPosition: Long = -1L
    /**
     * Timestamps are wall-clock milliseconds; frozenFor is the difference between two of them.
     */
    private var lastPositionChangeTime: Long = System.currentTimeMillis()
    private var lastRenderedFrameCount: Long = -1L
    private var lastFrameChangeTime: Long = System.currentTimeMillis()
    
    /**
     * Result of freeze check
     */
    sealed class FreezeStatus {
        /** Stream is playing normally */
        data object Playing : FreezeStatus()
        /** Stream is buffering (in normal buffering state) */
        data object Buffering : FreezeStatus()
        /** Stream appears frozen - position or frames haven't advanced */
        data class Frozen(val frozenForMs: Long) : FreezeStatus()
        /** Live stream reached the ended state */
        data object LiveStreamEnded : FreezeStatus()
        /** Stream is paused */
        data object Paused : FreezeStatus()
        /** Stream status is unknown or idle */
        data object Idle : FreezeStatus()
    }
    
    /**
     * Check if the stream is currently in a frozen state.
     * 
     * @param player The ExoPlayer instance to check
     * @return FreezeStatus indicating the current state
     */
    fun checkForFreeze(player: ExoPlayer?): FreezeStatus {
        if (player == null || !isEnabled) return FreezeStatus.Idle
        
        val currentPosition = player.currentPosition
        val currentTime = System.currentTimeMillis()
        val playbackState = player.playbackState
        val isPlaying = player.isPlaying
        val isLive = player.isCurrentMediaItemLive
        
        // Get video decoder counters to check for rendered frames
        val videoDecoderCounters = try {
            player.videoDecoderCounters
        } catch (e: Exception) {
            null
        }
        // -1 marks counters that are unavailable or threw, which sends the check down the
        // position-based path.
        val renderedFrameCount = videoDecoderCounters?.renderedOutputBufferCount?.toLong() ?: -1L
        
        return when {
            // Player is idle
            playbackState == Player.STATE_IDLE -> {
                // Clearing tracking on idle means the next playing check starts over with a fresh
                // baseline.
                reset()
                FreezeStatus.Idle
            }
            
            // Player is ended - stream died
            playbackState == Player.STATE_ENDED -> {
                reset()
                if (isLive) {
                    Log.w(TAG, "Live stream unexpectedly ended! This should trigger recovery.")
                    FreezeStatus.LiveStreamEnded
                } else {
                    FreezeStatus.Idle
                }
            }
            
            // Player is buffering
            playbackState == Player.STATE_BUFFERING -> {
                // Tracking is not updated while buffering
                FreezeStatus.Buffering
            }
            
            // Player is paused
            !isPlaying && playbackState == Player.STATE_READY -> {
                // Reset freeze tracking when paused
                lastKnownPosition = currentPosition
                // Moving the change times to now keeps time spent paused from counting toward the
                // freeze threshold.
                lastPositionChangeTime = currentTime
                lastRenderedFrameCount = renderedFrameCount
                lastFrameChangeTime = currentTime
                FreezeStatus.Paused
            }
            
            // Player is playing - check for freeze
            isPlaying -> {
                // A negative position is the "not yet tracking" sentinel set by reset(), so the
                // first playing check after a reset or idle/ended only records baselines and
                // cannot report Frozen.
                if (lastKnownPosition < 0L) {
                    // First check - initialize tracking
                    lastKnownPosition = currentPosition
                    lastPositionChangeTime = currentTime
                    lastRenderedFrameCount = renderedFrameCount
                    lastFrameChangeTime = currentTime
                    FreezeStatus.Playing
                } else {
                    // For live streams, check position and rendered frames
                    if (isLive && renderedFrameCount >= 0L) {
                        // Live streams are judged on rendered frames alone; a position that keeps
                        // moving does not prevent Frozen if no new frames arrive.
                        checkLiveStreamFreeze(renderedFrameCount, currentTime, currentPosition)
                    } else {
                        // For VOD or when frame count not available, check position
                        checkPositionBasedFreeze(currentPosition, currentTime)
                    }
                }
            }
            
            else -> FreezeStatus.Idle
        }
    }
    
    /**
     * Check for freeze based on position advancing (for VOD or when frame tracking unavailable)
     */
    private fun checkPositionBasedFreeze(currentPosition: Long, currentTime: Long): FreezeStatus {
        val positionAdvanced = currentPosition != lastKnownPosition
        
        if (positionAdvanced) {
            // Position changed - reset tracking and mark as stable
            lastKnownPosition = currentPosition
            lastPositionChangeTime = currentTime
            return FreezeStatus.Playing
        } else {
            // Position hasn't changed - check if frozen long enough
            val frozenFor = currentTime - lastPositionChangeTime
            // Strictly greater than: with defaults (3000 ms checks, 5000 ms threshold), baseline
            // at t=0, stuck at t=3000 gives 3000 (Playing), and t=6000 gives 6000 (Frozen).
            if (frozenFor > freezeThresholdMs) {
                Log.w(TAG, "Stream frozen detected! Position stuck at $currentPosition for ${frozenFor}ms")
                return FreezeStatus.Frozen(frozenFor)
            }
            return FreezeStatus.Playing
        }
    }
    
    /**
     * Check for freeze on live streams using rendered frame count
     */
    private fun checkLiveStreamFreeze(
        renderedFrameCount: Long, 
        currentTime: Long, 
        currentPosition: Long
    ): FreezeStatus {
        // Track position changes
        val positionChanged = currentPosition != lastKnownPosition
        // The position baseline is refreshed here even though only frames decide the result, so a
        // fallback to the position-based check starts from a current value.
        lastKnownPosition = currentPosition
        if (positionChanged) {
            lastPositionChangeTime = currentTime
        }
        
        val framesChanged = renderedFrameCount != lastRenderedFrameCount
        
        if (framesChanged) {
            // New frames rendered - stream is alive
            lastRenderedFrameCount = renderedFrameCount
            lastFrameChangeTime = currentTime
            return FreezeStatus.Playing
        } else {
            // No new frames - check how long it's been
            val frozenFor = currentTime - lastFrameChangeTime
            // Baselines are not touched when Frozen is returned, so every later check keeps
            // returning Frozen with a growing duration until frames advance or reset() runs.
            if (frozenFor > freezeThresholdMs) {
                Log.w(TAG, "Live stream frozen detected! No new frames for ${frozenFor}ms (position: $currentPosition, frames: $renderedFrameCount)")
                return FreezeStatus.Frozen(frozenFor)
            }
            return FreezeStatus.Playing
        }
    }
    
    /**
     * Reset the detector state.
     */
    fun reset() {
        lastKnownPosition = -1L
        lastPositionChangeTime = System.currentTimeMillis()
        lastRenderedFrameCount = -1L
        lastFrameChangeTime = System.currentTimeMillis()
    }
    
    /**
     * Whether the freeze detector is enabled
     */
    var isEnabled = true
        set(value) {
            // Disabling clears all tracking; while disabled, checkForFreeze always returns Idle,
            // so re-enabling starts from the sentinel state.
            field = value
            if (!value) {
                reset()
            }
        }
}
