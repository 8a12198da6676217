/*
 * Draws the short text label under a bottom bar item, using the destination's title resource. It
 * is white when selected and gray otherwise, matching the icon tint.
 */
package com.elvobex.player.ui.main

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

private class BottomBarItemLabel(
    private val destination: MainDestination,
    private val isSelected: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Limited to one 10sp line, so a long title is cut off with an ellipsis instead of
        // wrapping onto a second line.
        Text(
            text = stringResource(destination.titleResId),
            fontSize = 10.sp,
            color = if (isSelected) Color.White else Color.Gray,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
