/*
 * Wraps a no-argument callback as an Offset handler that discards the offset.
 */
package com.elvobex.player.ui.home.components

import androidx.compose.ui.geometry.Offset

internal class GoToEpgCardClick(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
