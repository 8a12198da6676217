/*
 * Index-to-key adapter for the touch list: it looks up the stream at index and hands both to key.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

private class StreamSelectorItemKeysLazy(
    private val key: (Int, Stream) -> Any?,
    private val items: List<Stream>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
