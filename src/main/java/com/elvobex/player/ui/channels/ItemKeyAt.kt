package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

/** Named [Function1] that derives a grid item's key from its channel. */
internal class ItemKeyAt(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : Function1<Int, Any> {
    /**
     * Index must be within items; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
