package com.elvobex.player.ui.settings

/**
 * Click callback for an auto-mark-watched seconds option.
 */
internal class SecondsClick(
    private val onAutoMarkWatchedSecondsChange: (Int) -> Unit,
    private val seconds: Int,
) : () -> Unit {
    /**
     * Reports the seconds value fixed when this callback was built.
     */
    override fun invoke() = onAutoMarkWatchedSecondsChange(seconds)
}
