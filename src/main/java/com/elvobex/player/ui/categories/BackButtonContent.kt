package com.elvobex.player.ui.categories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

// Button label: left-pointing arrow
internal val BackButtonContent: @Composable RowScope.() -> Unit = {
    Text("◀")
}
