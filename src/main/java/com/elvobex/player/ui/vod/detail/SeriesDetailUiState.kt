/*
 * Immutable screen state for a series detail view; the counts, progress and current season list
 * are computed once per instance from constructor values.
 */
package com.elvobex.player.ui.vod.detail

import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity

data class SeriesDetailUiState(
    val isLoading: Boolean = true,
    val isLoadingEpisodes: Boolean = false,
    val series: SeriesEntity? = null,
    val episodes: List<EpisodeEntity> = emptyList(),
    val seasonNumbers: List<Int> = emptyList(),
    val selectedSeason: Int? = null,
    val episodesBySeason: Map<Int, List<EpisodeEntity>> = emptyMap(),
    val nextEpisode: EpisodeEntity? = null,
    val lastWatchedEpisode: EpisodeEntity? = null,
    val errorMessage: String? = null
) {
    val totalEpisodes: Int = episodes.size
    val watchedEpisodes: Int = episodes.count { it.isWatched }
    /**
     * A 0 to 1 fraction: 3 of 12 watched gives 0.25; zero episodes gives 0 instead of dividing by
     * zero.
     */
    val progressPercent: Float = if (totalEpisodes > 0) watchedEpisodes.toFloat() / totalEpisodes.toFloat() else 0f
    val hasContent: Boolean = series != null
    val showEmptyState: Boolean = !isLoading && !hasContent && errorMessage == null
    /**
     * Empty when no season is selected or the map lacks that season.
     */
    val currentSeasonEpisodes: List<EpisodeEntity> = selectedSeason?.let { episodesBySeason[it] }.orEmpty()
}
