/*
 * Lazy-list item that draws the import card from the progress and message held in the UI state it
 * was given at construction.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class ImportProgressItem(private val uiState: SettingsUiState) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(item: TvLazyListItemScope) {
        ImportProgressCard(uiState.importProgress, uiState.importMessage)
    }
}
