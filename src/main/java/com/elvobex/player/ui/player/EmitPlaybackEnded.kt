/*
 * Pushes a PlaybackEnded event onto the service's player event stream.
 */
package com.elvobex.player.ui.player

internal suspend fun PlayerService.emitPlaybackEnded() {
    _playerEvents.emit(PlayerEvent.PlaybackEnded)
}
