package com.elvobex.player.ui.search

// Maps a list index to the content type of the item at that index.
internal class SuggestedChannelsContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Looks up the item first, so an out-of-range index throws.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
