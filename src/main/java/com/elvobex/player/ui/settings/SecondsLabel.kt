/*
 * Draws the label for a seconds-before-end option as white text.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

/**
 * Text content lambda for an auto-mark-watched seconds label.
 */
internal class SecondsLabel(
    private val seconds: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Zero is shown as Off; any other value gets an s suffix, so 30 becomes 30s.
        val label = if (seconds == 0) "Off" else "${seconds}s"
        Text(label, color = Color.White)
    }
}
