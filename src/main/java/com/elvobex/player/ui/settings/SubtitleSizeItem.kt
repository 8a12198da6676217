/*
 * Renders the subtitle-size row at index as a button that reports that size. The button is flagged
 * true when the size equals subtitleSize and is labeled by SubtitleSizeLabel.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.preferences.SubtitleSize

internal class SubtitleSizeItem(
    private val items: List<SubtitleSize>,
    private val subtitleSize: SubtitleSize,
    private val onSubtitleSizeChange: (SubtitleSize) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: TvLazyListItemScope,
        index: Int
    ) {
        val size = this.items[index]
        // remember is keyed on the callback and the size, so it keeps one SubtitleSizeClick across
        // recompositions and rebuilds it only when a key changes.
        OptionButton(
            remember(this.onSubtitleSizeChange, size) { SubtitleSizeClick(this.onSubtitleSizeChange, size) },
            size == this.subtitleSize
        ) {
            SubtitleSizeLabel(size).invoke()
        }
    }
}
