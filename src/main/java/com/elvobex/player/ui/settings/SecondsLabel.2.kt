package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class SecondsLabel(
    private val seconds: Int,
) {
    @Composable
    operator fun invoke() {
        // Zero shows as the literal "Off", and 45 shows as "45s".
        androidx.tv.material3.Text(
            text = if (seconds == 0) "Off" else "${seconds}s",
            color = Color.White,
        )
    }
}
