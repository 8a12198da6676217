package com.elvobex.player.ui.player

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource

/**
 * Replaces the player's media source, seeks back to [currentPosition] and resumes playback.
 */
internal suspend fun swapRecordingSource(
    player: ExoPlayer,
    newMediaSource: ProgressiveMediaSource,
    currentPosition: Long,
) {
    player.setMediaSource(newMediaSource)
    player.prepare()
    // setMediaSource resets the position, so seek back after prepare to resume in place.
    player.seekTo(currentPosition)
    player.play()
}
