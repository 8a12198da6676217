package com.elvobex.player.ui.settings

/**
 * Stable item content type lambda for auto-mark-watched percentage items.
 */
class PercentageItemContentType(
    private val contentType: (Int) -> Nothing?,
    private val items: List<Int>,
) : (Int) -> Nothing? {
    /**
     * Looks up the value at a list position before asking its content type.
     */
    override fun invoke(index: Int): Nothing? = contentType(items[index])
}
