/*
 * Holds dialog sizing values; the height fraction and maximum height may be null.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.ui.unit.Dp

data class DialogDimensions(
    val widthFraction: Float,
    val heightFraction: Float?,
    val maxHeight: Dp? = null
)
