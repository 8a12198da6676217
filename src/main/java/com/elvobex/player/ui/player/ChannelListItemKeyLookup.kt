package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel

/**
 * Key lookup for channel rows that passes the index and the channel at that index to the key
 * function and returns its key.
 */
private class ChannelListItemKeyLookup(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Channel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
