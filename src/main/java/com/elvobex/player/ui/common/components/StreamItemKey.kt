/*
 * Builds each list key by calling key with the index and the item at that index.
 */
package com.elvobex.player.ui.common.components

/** Extracted from ChannelStreamsDialog. */
internal class StreamItemKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(i: Int) = key(i, items[i])
}
