/*
 * Pushes a PlaybackStarted event onto the service's player event stream.
 */
package com.elvobex.player.ui.player

internal suspend fun PlayerService.emitPlaybackStarted() {
    _playerEvents.emit(PlayerEvent.PlaybackStarted)
}
