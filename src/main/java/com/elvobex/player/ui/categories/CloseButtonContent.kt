package com.elvobex.player.ui.categories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

// Button label: cross mark
internal val CloseButtonContent: @Composable RowScope.() -> Unit = {
    Text("✕")
}
