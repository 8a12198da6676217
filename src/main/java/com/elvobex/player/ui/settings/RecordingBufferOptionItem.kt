/*
 * Draws one buffer-minute choice inside a TV lazy list. The entry at the given index becomes an
 * OptionButton, marked selected when it equals the current end buffer, and its click goes to an
 * EndBufferClick built from the end-buffer callback and that option.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class RecordingBufferOptionItem(private val items: List<Any?>, private val endBufferMinutes: Int, private val onEndBufferChange: (Int) -> Unit) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope, index: Int) {
        // The cast expects every entry in items to be an Int; any other value, null included,
        // throws at this point.
        val option = items[index] as Int
        val isSelected = option == endBufferMinutes

        val currentOnEndBufferChange = onEndBufferChange
        // Remembering keyed on the callback and the option keeps the same click object across
        // recompositions until either of them changes.
        val onClick = remember(currentOnEndBufferChange, option) {
            EndBufferClick(currentOnEndBufferChange, option)
        }

        val currentOption = option
        OptionButton(
            onClick = onClick,
            text = { RecordingBufferMinutesLabel(currentOption)() },
            isSelected = isSelected
        )
    }
}
