package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel

/**
 * Content-type lookup for channel rows that indexes the list, which throws on a bad index, then
 * returns null.
 */
private class ChannelListItemContentType(
    private val items: List<Channel>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
