/*
 * Adapts a no-argument click callback into a tap handler, ignoring the tap Offset.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.ui.geometry.Offset

internal class IconOptionTap(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
