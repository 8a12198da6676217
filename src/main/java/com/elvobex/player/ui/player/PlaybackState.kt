/*
 * Player states that PlayerService publishes: six fixed object states, plus Error, which carries a
 * message and an optional Media3 PlaybackException.
 */
package com.elvobex.player.ui.player

import androidx.media3.common.PlaybackException

/**
 * State of the player as PlayerService publishes it.
 */
sealed class PlaybackState {
    data object Idle : PlaybackState()
    data object Buffering : PlaybackState()
    data object Ready : PlaybackState()
    data object Playing : PlaybackState()
    data object Paused : PlaybackState()
    data object Ended : PlaybackState()
    data class Error(val message: String, val exception: PlaybackException?) : PlaybackState()
}
