/*
 * Renders the series hero section as a lazy-list item; the series is passed separately, and the
 * next episode, progress percentage, and watched and total episode counts come from the UI state,
 * while the play-next and favorite-toggle callbacks pass through unchanged.
 */
package com.elvobex.player.ui.vod.detail

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.database.entity.SeriesEntity

@Composable
internal fun TvLazyListItemScope.SeriesHeroItem(
    series: SeriesEntity,
    uiState: SeriesDetailUiState,
    onPlayNext: () -> Unit,
    onToggleFavorite: () -> Unit
) {
    SeriesHeroSection(
        series = series,
        nextEpisode = uiState.nextEpisode,
        progressPercent = uiState.progressPercent,
        watchedEpisodes = uiState.watchedEpisodes,
        totalEpisodes = uiState.totalEpisodes,
        onPlayNext = onPlayNext,
        onToggleFavorite = onToggleFavorite
    )
}
