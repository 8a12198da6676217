/*
 * Draws the icon for one navigation rail destination, tinted white when selected and gray
 * otherwise. The destination's title string serves as the accessibility description.
 */
package com.elvobex.player.ui.main

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

private class RailItemIcon(
    private val destination: MainDestination,
    private val isSelected: Boolean,
) {
    @Composable
    operator fun invoke() {
        // The image comes from getDestinationIcon, the same helper the bottom bar uses.
        Icon(
            imageVector = getDestinationIcon(destination),
            contentDescription = stringResource(destination.titleResId),
            tint = if (isSelected) Color.White else Color.Gray
        )
    }
}
