package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.Channel

/** Maps an item index to the key of the channel at that index. */
internal class GridItemKeyAt(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items.
     */
    override fun invoke(index: Int) = key(items[index])
}
