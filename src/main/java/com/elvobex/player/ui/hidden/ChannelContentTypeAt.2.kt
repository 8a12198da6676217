package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Channel

private class ChannelContentTypeAt(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>
) : (Int) -> Any? {
    /**
     * Same bounds rule as the key lookup; only the channel at that index is asked.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
