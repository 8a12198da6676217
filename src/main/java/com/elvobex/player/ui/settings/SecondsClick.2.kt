package com.elvobex.player.ui.settings

internal class SecondsClick(
    private val onAutoMarkWatchedSecondsChange: (Int) -> Unit,
    private val seconds: Int,
) : () -> Unit {
    /**
     * The value is fixed at construction, so each click reports the same seconds.
     */
    override fun invoke() {
        onAutoMarkWatchedSecondsChange(seconds)
    }
}
