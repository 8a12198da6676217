package com.elvobex.player.ui.home

import androidx.compose.ui.geometry.Offset

/** Tap handler of the empty state: asks to add a playlist. */
internal class HomeEmptyStateClick(private val onAddPlaylist: () -> Unit) : (Offset) -> Unit {
    /**
     * The tap position is ignored; any tap counts the same.
     */
    override fun invoke(offset: Offset) = onAddPlaylist()
}
