/*
 * Turns an item index into a list key by passing both the index and the stream at that index to
 * key.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

private class StreamSelectorItemKeys(
    private val key: (Int, Stream) -> Any?,
    private val items: List<Stream>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
