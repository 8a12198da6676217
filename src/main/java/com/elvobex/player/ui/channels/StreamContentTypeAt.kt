/*
 * Turns a per-stream content-type function into a per-index one over a fixed stream list.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

class StreamContentTypeAt(
    private val contentType: (Stream) -> Any?,
    private val items: List<Stream>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
