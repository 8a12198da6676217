package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.material3.Text

internal class EmptySourceCardText(private val actionText: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every argument but actionText takes its default.
        Text(this.actionText)
    }
}
