package com.elvobex.player.ui.home

import androidx.compose.ui.geometry.Offset

/** Tap handler of the error state: retries loading. */
internal class HomeErrorStateClick(private val onRetry: () -> Unit) : (Offset) -> Unit {
    /**
     * The tap position is ignored; any tap counts the same.
     */
    override fun invoke(offset: Offset) = onRetry()
}
