package com.elvobex.player.ui.settings

// Maps a list index to the content type of the item at that index.
class PercentageItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (pctIndex: Int) -> Any? {
    /**
     * An out-of-range pctIndex throws here, the same as in PercentageItemKey.
     */
    override fun invoke(pctIndex: Int): Any? = contentType.invoke(items[pctIndex])
}
