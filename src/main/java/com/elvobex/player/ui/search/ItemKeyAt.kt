/*
 * Maps a list index to the key of that filter.
 */
package com.elvobex.player.ui.search

internal class ItemKeyAt(
    private val key: (SearchFilter) -> Any,
    private val items: List<SearchFilter>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
