package com.elvobex.player.ui.favorites

import androidx.compose.ui.geometry.Offset

/**
 * Tap handler for a category tab: the tap position is ignored and [onClick] is called.
 */
internal class CategoryTabClickHandler(private val onClick: () -> Unit) : ((Offset) -> Unit) {
    /**
     * The offset is accepted to fit the tap callback type but never read.
     */
    override fun invoke(offset: Offset) = onClick()
}
