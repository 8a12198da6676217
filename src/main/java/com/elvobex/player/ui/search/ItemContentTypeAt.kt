/*
 * Adapts a per-filter content-type function to index lookup. Out-of-range indexes throw.
 */
package com.elvobex.player.ui.search

internal class ItemContentTypeAt(
    private val contentType: (SearchFilter) -> Any?,
    private val items: List<SearchFilter>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
