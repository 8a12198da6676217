/*
 * Maps an index to the content type of the channel at that list position.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Channel

class ChannelContentTypeAt(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
