/*
 * Looks up the item at an index and returns whatever contentType yields for it.
 */
package com.elvobex.player.ui.home

// Indexed contentType used by TvLazyListScope.items.
internal class RecentRecordingsContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
