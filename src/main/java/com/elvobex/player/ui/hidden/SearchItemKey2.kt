/*
 * Maps a list index to the key of that search result.
 */
package com.elvobex.player.ui.hidden

class SearchItemKey2(
    private val key: (Any?) -> Any,
    private val items: List<VodGroupSearchResult>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
