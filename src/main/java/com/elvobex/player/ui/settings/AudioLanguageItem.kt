/*
 * Renders the audio-language row at index as a button that shows the language name in white.
 * Clicking it reports the row's code to onPreferredAudioLanguageChange, and the boolean passed is
 * true only when that code equals preferredAudioLanguage.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.Text

internal class AudioLanguageItem(
    private val items: List<Pair<String, String>>,
    private val preferredAudioLanguage: String,
    private val onPreferredAudioLanguageChange: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: TvLazyListItemScope,
        index: Int
    ) {
        val (langCode, langName) = this.items[index]
        OptionButton(
            { this.onPreferredAudioLanguageChange(langCode) },
            langCode == this.preferredAudioLanguage
        ) {
            Text(langName, color = Color.White)
        }
    }
}
