/*
 * Looks up the channel at an index and returns its key, so an out-of-range index throws.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Channel

class ChannelKeyAt(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = key(items[i])
}
