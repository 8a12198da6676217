package com.elvobex.player.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Content of the close button. */
internal val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = "\u2715",
        color = Color.White,
        style = MaterialTheme.typography.titleMedium
    )
}
