/*
 * Turns a list index into an item key by applying the key function to the channel at that index.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

internal class ChannelKeyAt(
    private val key: (Channel) -> Any,
    private val items: List<Channel>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key.invoke(items[index])
}
