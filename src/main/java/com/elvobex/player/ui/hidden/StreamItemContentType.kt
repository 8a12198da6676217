/*
 * Turns a per-Stream content-type function into an index-based one by applying it to items[index].
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

private class StreamItemContentType(
    private val contentType: (Stream) -> Any?,
    private val items: List<Stream>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
