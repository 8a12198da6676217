/*
 * Mirrors player events into two Compose flags. Loading is set while buffering and cleared when
 * ready, ended or failed. The error flag is set only by onPlayerError and cleared by buffering or
 * ready.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

class PreviewPlayerListener(
    private val isLoading: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>
) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            // Buffering also clears an earlier error, so a retry shows as loading instead of
            // failed.
            Player.STATE_BUFFERING -> {
                isLoading.value = true
                hasError.value = false
            }
            Player.STATE_READY -> {
                isLoading.value = false
                hasError.value = false
            }
            // Ended leaves hasError unchanged, and idle or any other state changes neither flag.
            Player.STATE_ENDED -> isLoading.value = false
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // An error also ends loading, so this listener never leaves both flags true together.
        isLoading.value = false
        hasError.value = true
    }
}
