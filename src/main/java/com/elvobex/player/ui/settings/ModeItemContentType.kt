package com.elvobex.player.ui.settings

// Maps a list index to the content type of the item at that index.
class ModeItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * This uses the same index lookup as ModeItemKey, so an out-of-range index throws.
     */
    override fun invoke(modeIndex: Int): Any? = contentType.invoke(items[modeIndex])
}
