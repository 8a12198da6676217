package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

/**
 * One buffer size option: a button labelled with the option's text, selected when its
 * value in milliseconds is the current buffer size.
 */
internal class PlayerBufferSizeItem(
    private val items: List<Pair<Int, String>>,
    private val bufferSizeMs: Int,
    private val onBufferSizeChange: (Int) -> Unit,
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // First of each pair is milliseconds, second the shown text.
        val (ms, label) = items[index]
        // Exact match: a size matching no option selects none; repeated values select several.
        OptionButton(
            selected = bufferSizeMs == ms,
            onClick = { onBufferSizeChange(ms) },
        ) {
            Text(
                text = label,
                color = Color.White
            )
        }
    }
}
