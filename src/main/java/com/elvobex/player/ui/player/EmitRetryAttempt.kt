/*
 * Emits a RetryAttempt event with the service's current retryCount and maxRetries.
 */
package com.elvobex.player.ui.player

internal suspend fun PlayerService.emitRetryAttempt() {
    _playerEvents.emit(PlayerEvent.RetryAttempt(retryCount, maxRetries))
}
