/*
 * Makes a per-item key function index-based by applying it to the item at the given index.
 */
package com.elvobex.player.ui.hidden

internal class SearchToHideItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
