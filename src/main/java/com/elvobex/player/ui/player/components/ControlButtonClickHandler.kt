/*
 * Adapts a no-argument click callback to a handler taking an Offset.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.ui.geometry.Offset

internal class ControlButtonClickHandler(
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
