/*
 * Turns an index into a key by applying key to that item; an out-of-range index throws.
 */
package com.elvobex.player.ui.search

internal class SeriesResultsItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
