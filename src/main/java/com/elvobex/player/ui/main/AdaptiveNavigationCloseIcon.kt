/*
 * Draws a white close (X) icon; its accessibility description is the fixed Spanish literal
 * "Cerrar", not a localized string resource.
 */
package com.elvobex.player.ui.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val AdaptiveNavigationCloseIcon = @Composable {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Cerrar",
        tint = Color.White
    )
}
