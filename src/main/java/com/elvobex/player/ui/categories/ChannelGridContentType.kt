/*
 * Adapts a per-channel content-type function to an index lookup; index must lie within items.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

internal class ChannelGridContentType(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
