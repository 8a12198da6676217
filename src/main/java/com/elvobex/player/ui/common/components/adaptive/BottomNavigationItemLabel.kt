/*
 * Shows a navigation item's label as plain Text, without any styling of its own.
 */
package com.elvobex.player.ui.common.components.adaptive

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun BottomNavigationItemLabel(
    item: AdaptiveNavigationItem
) {
    Text(text = item.label)
}
