/*
 * Turns an item content-type function into an index lookup over season numbers.
 */
package com.elvobex.player.ui.vod.detail

internal class SeasonTabContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Int>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
