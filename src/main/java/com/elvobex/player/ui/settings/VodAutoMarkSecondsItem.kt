/*
 * Draws one seconds-before-end option button in a lazy TV list, selected when it equals the
 * current setting, and passes its value on click.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

@Suppress("FunctionName")
private class VodAutoMarkSecondsItem(
    private val items: List<Int>,
    private val autoMarkWatchedSecondsBeforeEnd: Int,
    private val onAutoMarkWatchedSecondsChange: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val seconds = items[index]
        val selected = seconds == autoMarkWatchedSecondsBeforeEnd
        // Keyed on callback and value, so the click lambda is reused until either changes.
        val onClick = remember(onAutoMarkWatchedSecondsChange, seconds) {
            { onAutoMarkWatchedSecondsChange(seconds) }
        }
        OptionButton(
            onClick = onClick,
            selected = selected,
        ) {
            // Shows the number with an s suffix, so 30 reads as 30s.
            Text(text = "${seconds}s")
        }
    }
}
