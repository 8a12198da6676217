/*
 * Renders the season tab row as a lazy-list item from the UI state's season numbers and selected
 * season, with 48 dp side and 16 dp vertical padding, and passes taps to onSeasonSelected
 * unchanged.
 */
package com.elvobex.player.ui.vod.detail

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Composable
internal fun TvLazyListItemScope.SeasonSelectorItem(
    uiState: SeriesDetailUiState,
    onSeasonSelected: (Int) -> Unit
) {
    SeasonTabRow(
        seasons = uiState.seasonNumbers,
        selectedSeason = uiState.selectedSeason,
        onSeasonSelected = onSeasonSelected,
        modifier = Modifier.padding(horizontal = 48.dp, vertical = 16.dp)
    )
}
