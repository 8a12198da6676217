/*
 * Turns a per-stream content-type function into a per-index one by looking up items[index]. An
 * index out of range throws.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

private class StreamContentTypeAt(
    private val contentType: (Stream) -> Any?,
    private val items: List<Stream>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
