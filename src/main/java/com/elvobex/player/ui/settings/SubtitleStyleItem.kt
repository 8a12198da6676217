/*
 * Renders one subtitle-style row. The style at the index becomes an OptionButton that is selected
 * when it is the current style. Its remembered click action is rebuilt only when the callback or
 * the style changes.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.preferences.SubtitleStyle

internal class SubtitleStyleItem(
    private val items: List<SubtitleStyle>,
    private val subtitleStyle: SubtitleStyle,
    private val onSubtitleStyleChange: (SubtitleStyle) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val style: SubtitleStyle = items[index]
        // This compares by reference, so an equal but distinct SubtitleStyle instance is not shown
        // as selected.
        val isSelected: Boolean = style === subtitleStyle
        val onClick = remember(onSubtitleStyleChange, style) { SubtitleStyleClick(onSubtitleStyleChange, style) }
        OptionButton(
            onClick = onClick,
            isSelected = isSelected,
            content = { SubtitleStyleLabel(style)() },
        )
    }
}
