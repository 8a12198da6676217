package com.elvobex.player.ui.settings

/**
 * Click callback for a percentage option.
 */
internal class PercentageClick(
    private val onAutoMarkWatchedPercentageChange: (Int) -> Unit,
    private val percentage: Int,
) : () -> Unit {
    /**
     * Reports the percentage fixed when this callback was built.
     */
    override fun invoke() = onAutoMarkWatchedPercentageChange(percentage)
}
