/*
 * A singleton that returns a channel's id for use as its key.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Channel

internal object ChannelIdKey : Function1<Channel, Any> {
    override fun invoke(channel: Channel): Any = channel.id
}
