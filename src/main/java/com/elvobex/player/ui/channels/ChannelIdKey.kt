/*
 * Key function that uses each channel's id as its list item key.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

internal object ChannelIdKey : (Channel) -> Any {
    override fun invoke(channel: Channel) = channel.id
}
