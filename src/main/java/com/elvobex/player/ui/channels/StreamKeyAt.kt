/*
 * Looks up the stream at an index and returns the key function's result for it.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

class StreamKeyAt(
    private val key: (Stream) -> Any,
    private val items: List<Stream>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
