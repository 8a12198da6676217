package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Channel

/**
 * Holds the list it was built with; a changed list needs a new instance.
 */
private class ChannelKeyAt(
    private val key: (Channel) -> Any,
    private val items: List<Channel>
) : (Int) -> Any {
    /**
     * The index must be within items, otherwise the list access throws.
     */
    override fun invoke(index: Int) = key(items[index])
}
