package com.elvobex.player.ui.settings

/**
 * Stable content type function for auto-mark-watched percentage items.
 */
object PercentageContentType : (Int) -> Nothing? {
    /**
     * Every item yields null, so all percentage rows share one content type.
     */
    override fun invoke(item: Int): Nothing? = null
}
