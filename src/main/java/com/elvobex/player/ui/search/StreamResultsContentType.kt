/*
 * Turns a list index into a content type by applying contentType to items[index]. An out-of-range
 * index throws.
 */
package com.elvobex.player.ui.search

internal class StreamResultsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
