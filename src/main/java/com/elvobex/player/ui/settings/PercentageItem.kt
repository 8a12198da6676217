/*
 * Renders one row of a lazy TV list of auto-mark-watched percentages, turning the index into a
 * percentage that sets the button's selected flag, click callback and label.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Item lambda for auto-mark-watched percentage options.
 */
class PercentageItem(
    private val items: List<Int>,
    private val autoMarkWatchedPercentage: Int,
    private val onAutoMarkWatchedPercentageChange: (Int) -> Unit,
) : @Composable (TvLazyListItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        val percentage = items[index]
        // Plain Int equality: items 50, 75, 90 with a current value of 75 select only index 1.
        val isSelected = percentage == autoMarkWatchedPercentage
        OptionButton(
            onClick = PercentageClick(onAutoMarkWatchedPercentageChange, percentage),
            isSelected = isSelected,
            content = { PercentageLabel(percentage)() }
        )
    }
}
