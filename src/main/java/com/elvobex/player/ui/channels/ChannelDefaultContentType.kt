/*
 * Content-type function that returns null for every channel, so all channel rows share one type.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

internal object ChannelDefaultContentType : (Channel) -> Any? {
    override fun invoke(channel: Channel): Nothing? = null
}
