/*
 * Handles a playback error based on the failover preference. Without automatic failover, the error
 * is only reported. Otherwise, a recoverable error under the retry limit is retried, and any other
 * error resets retryCount and fails over.
 */
package com.elvobex.player.ui.player

import androidx.media3.common.PlaybackException

import com.elvobex.player.data.local.preferences.FailoverBehavior

import kotlinx.coroutines.flow.first

internal suspend fun PlayerService.handlePlayerError(error: PlaybackException) {
    val failoverBehavior = userPreferences.preferencesFlow.first().failoverBehavior

    if (failoverBehavior != FailoverBehavior.AUTOMATIC) {
        _playerEvents.emit(PlayerEvent.Error(error.localizedMessage ?: "Error de reproducción"))
        return
    }

    if (retryCount < maxRetries && isRecoverableError(error)) {
        scheduleRetry()
    } else {
        // The reset makes later errors count their retries from zero again.
        retryCount = 0
        // Report the error when no further stream is left, then hand over to failover either way
        if (currentStreamIndex + 1 >= currentStreams.size) {
            _playerEvents.emit(PlayerEvent.Error(error.localizedMessage ?: "Error de reproducción"))
        }
        failover()
    }
}
