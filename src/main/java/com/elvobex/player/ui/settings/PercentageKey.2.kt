package com.elvobex.player.ui.settings

internal object PercentageKey : (percentage: Int) -> Any {
    /**
     * The key embeds the value, so duplicate percentages would produce duplicate keys.
     */
    override fun invoke(percentage: Int): Any = "percent_$percentage"
}
