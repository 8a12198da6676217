/*
 * Maps an index to the content type of that VOD group result.
 */
package com.elvobex.player.ui.hidden

class SearchItemType3(
    private val contentType: (Any?) -> Any?,
    private val items: List<VodGroupSearchResult>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
