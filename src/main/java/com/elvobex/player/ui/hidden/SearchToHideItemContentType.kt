/*
 * Makes a per-item content-type function index-based by applying it to the item at the given
 * index.
 */
package com.elvobex.player.ui.hidden

internal class SearchToHideItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
