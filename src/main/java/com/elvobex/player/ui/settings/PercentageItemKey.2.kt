package com.elvobex.player.ui.settings

// Maps a list index to the key of the item at that index.
class PercentageItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (pctIndex: Int) -> Any {
    /**
     * A pctIndex outside items throws instead of yielding a key.
     */
    override fun invoke(pctIndex: Int): Any = key.invoke(items[pctIndex])
}
