/*
 * Looks up the stream at an index and returns the content-type function's result for it.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Stream

class StreamRowContentTypeAt(
    private val contentType: (Stream) -> Any?,
    private val items: List<Stream>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
