/*
 * Adapts a no-argument click to an Offset tap callback, ignoring the tap position.
 */
package com.elvobex.player.ui.search

import androidx.compose.ui.geometry.Offset

internal class SeriesCardTapHandler(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(it: Offset) {
        onClick()
    }
}
