package com.elvobex.player.ui.settings

/**
 * Stable content type function for auto-mark-watched seconds items.
 */
object SecondsContentType : (Int) -> Nothing? {
    /**
     * Every item yields null, so all seconds rows share one content type.
     */
    override fun invoke(item: Int): Nothing? = null
}
