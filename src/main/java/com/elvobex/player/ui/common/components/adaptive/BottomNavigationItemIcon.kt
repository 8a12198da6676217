/*
 * Draws a navigation item's icon, using selectedIcon only when index equals selectedIndex.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
internal fun BottomNavigationItemIcon(
    index: Int,
    selectedIndex: Int,
    item: AdaptiveNavigationItem
) {
    Icon(
        imageVector = if (index == selectedIndex) item.selectedIcon else item.icon,
        contentDescription = item.label
    )
}
