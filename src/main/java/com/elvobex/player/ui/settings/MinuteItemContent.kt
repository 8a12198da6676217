/*
 * Draws one minute option for a TV lazy list as a button. The button shows the formatted minute
 * count and is selected when its value equals startBufferMinutes. A click passes the value to
 * onStartBufferChange.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text
import com.elvobex.player.R

internal class MinuteItemContent(
    private val items: List<Int>,
    private val startBufferMinutes: Int,
    private val onStartBufferChange: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val minutes = items[index]
        OptionButton(
            onClick = { onStartBufferChange(minutes) },
            selected = minutes == startBufferMinutes
        ) {
            // For minutes 5, the buffer-minutes string is formatted with 5 and drawn in white.
            Text(text = stringResource(R.string.settings_recording_buffer_minutes, minutes), color = Color.White)
        }
    }
}
