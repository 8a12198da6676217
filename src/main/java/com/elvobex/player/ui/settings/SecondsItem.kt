/*
 * Renders one row of a lazy TV list of seconds-before-end choices; the index gives a seconds value
 * that sets the button's selected flag, click callback and label.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Item lambda for auto-mark-watched seconds options.
 */
class SecondsItem(
    private val items: List<Int>,
    private val autoMarkWatchedSecondsBeforeEnd: Int,
    private val onAutoMarkWatchedSecondsChange: (Int) -> Unit,
) : @Composable (TvLazyListItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        val seconds = items[index]
        val isSelected = seconds == autoMarkWatchedSecondsBeforeEnd
        // The content lambda builds a new SecondsLabel each time it runs, so a value of 0 shows as
        // Off.
        OptionButton(
            onClick = SecondsClick(onAutoMarkWatchedSecondsChange, seconds),
            isSelected = isSelected,
            content = { SecondsLabel(seconds)() }
        )
    }
}
