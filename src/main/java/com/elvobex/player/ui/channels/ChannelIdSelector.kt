package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

/** Named [Function1] to extract a channel's stable id for grid keying. */
internal object ChannelIdSelector : Function1<Channel, Any> {
    /**
     * Channel ids must be unique; duplicate keys make the lazy grid throw.
     */
    override fun invoke(channel: Channel): Any = channel.id
}
