/*
 * Opens the player for the stream's channel, or emits an error effect when the stream has no
 * usable channel id.
 */
package com.elvobex.player.ui.channels

internal suspend fun ChannelsViewModel.emitStreamClicked(event: ChannelsEvent.StreamClicked) {
    val channelId = event.stream.channelId
    // Null, zero and negative ids all count as not associated.
    if (channelId != null && channelId > 0) {
        _effects.emit(ChannelsEffect.NavigateToPlayer(channelId))
    } else {
        _effects.emit(ChannelsEffect.ShowError("Este stream no está asociado a ningún canal"))
    }
}
