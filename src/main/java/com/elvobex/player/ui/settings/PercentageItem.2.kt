package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class PercentageItem(
    private val items: List<*>,
    private val autoMarkWatchedPercentage: Int,
    private val onAutoMarkWatchedPercentageChange: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: androidx.tv.foundation.lazy.list.TvLazyListItemScope, index: Int) {
        // Any Number is accepted and toInt truncates it, so 75.9 becomes 75. Non-numbers throw.
        val percentage = (items[index] as Number).toInt()
        // Selection compares the truncated value.
        val isSelected = percentage == autoMarkWatchedPercentage
        OptionButton(
            onClick = { onAutoMarkWatchedPercentageChange(percentage) },
            selected = isSelected,
            content = {
                androidx.tv.material3.Text(text = "$percentage%", color = Color.White)
            },
        )
    }
}
