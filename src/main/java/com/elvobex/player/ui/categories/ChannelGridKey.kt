/*
 * Maps a grid index to the key computed for the channel at that position in items.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

internal class ChannelGridKey(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
