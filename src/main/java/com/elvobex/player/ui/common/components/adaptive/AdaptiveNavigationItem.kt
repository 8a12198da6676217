package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Represents an item in a bottom navigation bar.
 */
data class AdaptiveNavigationItem(
    val label: String,
    val icon: ImageVector,
    val selectedIcon: ImageVector = icon,
    val route: String,
    val badge: Int? = null
)
