/*
 * Renders one season chip of a lazy row, marks it selected when it equals selectedSeason, and
 * reports its season number on click.
 */
package com.elvobex.player.ui.vod.detail

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Composable
internal fun TvLazyListItemScope.SeasonTabRowItem(
    items: List<Int>,
    index: Int,
    selectedSeason: Int?,
    onSeasonSelected: (Int) -> Unit,
) {
    val season = items[index]
    // A null selectedSeason matches no season, so no chip is selected.
    val isSelected = selectedSeason == season
    SeasonChip(
        season = season,
        isSelected = isSelected,
        onClick = { onSeasonSelected(season) }
    )
}
