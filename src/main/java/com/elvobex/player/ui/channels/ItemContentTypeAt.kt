package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

/** Named [Function1] that derives a grid item's content type from its channel. */
internal class ItemContentTypeAt(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : Function1<Int, Any?> {
    /**
     * Index must be within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
