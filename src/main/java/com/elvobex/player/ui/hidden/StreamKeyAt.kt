/*
 * Turns a per-stream key function into a per-index one over items. The index must lie within the
 * list.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

internal class StreamKeyAt(
    private val key: (Stream) -> Any,
    private val items: List<Stream>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
