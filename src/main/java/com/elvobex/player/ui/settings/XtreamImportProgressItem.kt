/*
 * Lazy-list item that draws the Xtream import card from the UI state it was built with: progress,
 * message, and live, VOD and series counts.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class XtreamImportProgressItem(private val uiState: SettingsUiState) : @Composable (TvLazyListItemScope) -> Unit {
    @Composable
    override fun invoke(item: TvLazyListItemScope) {
        XtreamImportProgressCard(uiState.xtreamImportProgress, uiState.xtreamImportMessage, uiState.xtreamImportLiveCount, uiState.xtreamImportVodCount, uiState.xtreamImportSeriesCount)
    }
}
