/*
 * Draws one language option in a lazy list. The pair at the given index is selected when its first
 * string equals currentLanguage, its second string is the label, and a click passes its first
 * string to onLanguageChange.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

internal class LanguageItemContent(
    private val items: List<Pair<String, String>>,
    private val currentLanguage: String,
    private val onLanguageChange: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        val isSelected = item.first == currentLanguage

        // The lambda is remembered against the callback and the pair's first string, so
        // recomposition reuses it until one of them changes.
        val onClick = remember(onLanguageChange, item.first) { { onLanguageChange(item.first) } }

        OptionButton(
            text = { Text(text = item.second, color = Color.White) },
            onClick = onClick,
            isSelected = isSelected,
        )
    }
}
