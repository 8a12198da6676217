/*
 * Draws a white hamburger menu icon whose accessibility description comes from the nav_menu string
 * resource, so the spoken name follows the device locale, matching the visible label.
 */
package com.elvobex.player.ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.elvobex.player.R

internal val AdaptiveNavigationMenuIcon = @Composable {
    Icon(
        imageVector = Icons.Default.Menu,
        contentDescription = stringResource(R.string.nav_menu),
        tint = Color.White
    )
}
