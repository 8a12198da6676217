/*
 * Draws a tab's title as padded text whose color depends on whether this tab is the selected one.
 */
package com.elvobex.player.ui.hidden

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

internal class HiddenContentTabLabel(
    private val title: String,
    private val index: Int,
    private val selectedIndex: Int
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // For example, index 2 with selectedIndex 2 gives white text, and selectedIndex 0 gives
        // gray. Selection is fixed when the label is built, so a changed selection needs a new
        // instance.
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = if (index == selectedIndex) Color.White else Color.Gray
        )
    }
}
