package com.elvobex.player.ui.settings

/**
 * Stable key function for auto-mark-watched percentage items.
 */
internal object PercentageKey : (Int) -> String {
    /**
     * Equal percentages give equal keys, so items must hold no duplicates.
     */
    override fun invoke(percentage: Int): String = "percent_$percentage"
}
