package com.elvobex.player.ui.search

// Maps a list index to the key of the item at that index.
internal class ChannelResultsListKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    /**
     * Index must be within items, else items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}
