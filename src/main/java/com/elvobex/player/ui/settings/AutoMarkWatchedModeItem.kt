/*
 * Renders one row of a lazy TV list of auto-mark-watched modes: the index is mapped to its mode,
 * which drives both the button's selected state and its click callback.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.preferences.AutoMarkWatchedMode

/**
 * Item lambda for auto-mark-watched mode options.
 */
class AutoMarkWatchedModeItem(
    private val items: List<AutoMarkWatchedMode>,
    private val autoMarkWatchedMode: AutoMarkWatchedMode,
    private val onAutoMarkWatchedModeChange: (AutoMarkWatchedMode) -> Unit,
) : @Composable TvLazyListItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, so the list's item count must
        // match items.size.
        val mode = items[index]
        val isSelected = mode == autoMarkWatchedMode
        OptionButton(
            onClick = AutoMarkWatchedModeClick(onAutoMarkWatchedModeChange, mode),
            isSelected = isSelected,
            content = AutoMarkWatchedModeLabel(mode)
        )
    }
}
