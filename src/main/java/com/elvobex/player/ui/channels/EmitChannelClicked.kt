/*
 * Channels with at least one stream open the player; channels with no streams emit the options
 * effect instead.
 */
package com.elvobex.player.ui.channels

    internal suspend fun ChannelsViewModel.emitChannelClicked(event: ChannelsEvent.ChannelClicked) {
        if (event.channel.streams.isNotEmpty()) {
            _effects.emit(ChannelsEffect.NavigateToPlayer(event.channel.id))
        } else {
            _effects.emit(ChannelsEffect.ShowChannelOptions(event.channel))
        }
    }
