/*
 * Emits a StreamChanged event that wraps the given stream onto the player events.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

internal suspend fun PlayerService.emitStreamChanged(stream: Stream) {
    _playerEvents.emit(PlayerEvent.StreamChanged(stream))
}
