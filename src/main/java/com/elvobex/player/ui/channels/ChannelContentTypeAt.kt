/*
 * Turns a list index into a content type by applying the given function to the channel at that
 * index.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

internal class ChannelContentTypeAt(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : (Int) -> Any? {
    /**
     * An index outside items throws instead of returning a type.
     */
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
