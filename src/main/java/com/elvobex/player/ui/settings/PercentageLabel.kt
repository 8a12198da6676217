/*
 * Draws a percentage option's label as white text, the value followed by a percent sign.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

/**
 * Text content lambda for a percentage label.
 */
internal class PercentageLabel(
    private val percentage: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // For example, 90 becomes 90%.
        Text("$percentage%", color = Color.White)
    }
}
