package com.elvobex.player.ui.search

// Maps a list index to the key of the item at that index.
internal class SuggestedChannelsKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Index must lie within items, else items[index] throws.
     */
    override fun invoke(index: Int) = key(items[index])
}
