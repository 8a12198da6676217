/*
 * Draws the same white menu icon as AdaptiveNavigationMenuIcon, but with the literal description
 * "Menu", so it does no string resource lookup.
 */
package com.elvobex.player.ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val AdaptiveNavigationFallbackMenuIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Menu, contentDescription = "Menu", tint = Color.White)
}
