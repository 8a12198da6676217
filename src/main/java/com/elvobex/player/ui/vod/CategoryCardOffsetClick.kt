package com.elvobex.player.ui.vod

import androidx.compose.ui.geometry.Offset

/** Click handler for a category card; the tap offset is ignored. */
internal class CategoryCardOffsetClick(
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    /**
     * The tap position is dropped, so one no-argument action serves a tap anywhere on the card.
     */
    override fun invoke(offset: Offset) = onClick()
}
