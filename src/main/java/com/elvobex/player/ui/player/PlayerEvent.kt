package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

/**
 * Events emitted by the player to notify UI of state changes.
 */
sealed class PlayerEvent {
    /**
     * Video size changed (resolution).
     */
    data class VideoSizeChanged(
        val width: Int,
        val height: Int
    ) : PlayerEvent()
    
    /**
     * Audio/subtitle track changed.
     */
    data class TrackChanged(
        val trackType: Int,
        val trackName: String
    ) : PlayerEvent()
    
    /**
     * Failover triggered - switched from the failed stream to a new one.
     */
    data class FailoverTriggered(
        val failedStream: Stream,
        val newStream: Stream
    ) : PlayerEvent()
    
    /**
     * Playback started.
     */
    data object PlaybackStarted : PlayerEvent()
    
    /**
     * Playback ended.
     */
    data object PlaybackEnded : PlayerEvent()
    
    /**
     * Error occurred.
     */
    data class Error(
        val message: String
    ) : PlayerEvent()
    
    /**
     * Retry attempt.
     */
    data class RetryAttempt(
        val attempt: Int,
        val maxRetries: Int
    ) : PlayerEvent()
    
    /**
     * Stream changed.
     */
    data class StreamChanged(
        val stream: Stream
    ) : PlayerEvent()
    
    /**
     * Video format changed (resolution and bitrate).
     */
    data class VideoFormatChanged(
        val width: Int,
        val height: Int,
        val bitrate: Int
    ) : PlayerEvent()
}
