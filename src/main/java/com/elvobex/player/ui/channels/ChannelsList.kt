/*
 * Fills a TV lazy list with one row per channel. It joins the key, content-type and row-content
 * helpers over one shared list.
 */
package com.elvobex.player.ui.channels

import androidx.tv.foundation.lazy.list.TvLazyListScope

import com.elvobex.player.domain.model.Channel

internal class ChannelsList(
    private val channels: List<Channel>,
    private val onChannelSelected: (Channel) -> Unit,
) : (TvLazyListScope) -> Unit {
    override fun invoke(p1: TvLazyListScope) {
        // Count, keys and content types all read from channels, so indices stay in range. Keys are
        // channel ids, and a lazy list does not allow duplicate keys.
        p1.items(
            count = channels.size,
            key = ChannelKeyAt(ChannelIdKey, channels),
            contentType = ChannelContentTypeAt(ChannelDefaultContentType, channels),
            itemContent = { index -> ChannelItemContent(channels, onChannelSelected)(this, index) },
        )
    }
}
