/*
 * Composable label that draws the captured name as white Text.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

private class PreferredAudioLanguageLabelLambda(
    val name: String,
) {
    @Composable
    operator fun invoke() {
        Text(text = name, color = Color.White)
    }
}
