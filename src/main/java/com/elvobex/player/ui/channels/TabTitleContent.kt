/*
 * Shows a tab's title text inside a row, padded 24 dp horizontally and 12 dp vertically, which
 * sets the space the title takes up within its tab.
 */
package com.elvobex.player.ui.channels

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

@Composable
fun RowScope.TabTitleContent(title: String) {
    Text(title, modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp))
}
