/*
 * User actions on the series detail screen; season and episode actions carry a number or id, and
 * series-wide ones are objects with no payload.
 */
package com.elvobex.player.ui.vod.detail

sealed class SeriesDetailEvent {
    data class SeasonSelected(val seasonNumber: Int) : SeriesDetailEvent()
    data class EpisodeClicked(val episodeId: Long) : SeriesDetailEvent()
    data class EpisodeLongClicked(val episodeId: Long) : SeriesDetailEvent()
    data class MarkSeasonWatched(val seasonNumber: Int) : SeriesDetailEvent()
    /**
     * The watched flag lets one event either set or clear an episode's state.
     */
    data class MarkEpisodeWatched(val episodeId: Long, val watched: Boolean) : SeriesDetailEvent()
    data object MarkSeriesWatched : SeriesDetailEvent()
    data object ToggleFavorite : SeriesDetailEvent()
    data object PlayNextEpisode : SeriesDetailEvent()
    data object RefreshRequested : SeriesDetailEvent()
}
