/*
 * Gives every list item the same content type, null.
 */
package com.elvobex.player.ui.common.components

/** Extracted from ChannelStreamsDialog. */
internal class StreamItemContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // Reads the item, so an out-of-range index throws IndexOutOfBoundsException.
        items[i]
        return null
    }
}
