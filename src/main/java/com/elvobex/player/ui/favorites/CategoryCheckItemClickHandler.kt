/*
 * Adapts a no-argument click callback to a tap handler and ignores the tapped position.
 */
package com.elvobex.player.ui.favorites

import androidx.compose.ui.geometry.Offset

internal class CategoryCheckItemClickHandler(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        onClick()
    }

}
