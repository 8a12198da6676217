package com.elvobex.player.ui.settings

/**
 * Stable key function for auto-mark-watched seconds items.
 */
internal object SecondsKey : (Int) -> String {
    /**
     * The "seconds_" prefix keeps these keys apart from "percent_" keys.
     */
    override fun invoke(seconds: Int): String = "seconds_$seconds"
}
