/*
 * Draws the rail's search entry with the fixed Search icon and not getDestinationIcon.
 */
package com.elvobex.player.ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

private class RailSearchIcon(private val currentDestination: MainDestination?) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = stringResource(MainDestination.Search.titleResId),
            tint = if (currentDestination == MainDestination.Search) Color.White else Color.Gray
        )
    }
}
