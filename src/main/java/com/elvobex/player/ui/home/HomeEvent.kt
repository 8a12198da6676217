/*
 * Models the home screen's user actions and lifecycle signals as one sealed hierarchy. Each case
 * carries only the ids or values its handler needs, and a `when` over HomeEvent can be exhaustive
 * without an else branch.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel

sealed class HomeEvent {
    data class ChannelClicked(val channel: Channel) : HomeEvent()

    data class ChannelLongClicked(val channel: Channel) : HomeEvent()
    
    data class ViewAllFavoritesClicked(val categoryId: Long?) : HomeEvent()

    data class ViewAllClicked(val categoryName: String) : HomeEvent()
    
    data object ViewAllMoviesClicked : HomeEvent()
    
    data object ViewAllSeriesClicked : HomeEvent()
    
    data object RefreshRequested : HomeEvent()

    data object SearchClicked : HomeEvent()

    data object EpgClicked : HomeEvent()

    data object SettingsClicked : HomeEvent()

    data class SeriesClicked(val seriesId: Long) : HomeEvent()

    data class MovieClicked(val movieId: Long) : HomeEvent()

    /**
     * Carries the owning series id alongside the episode id.
     */
    data class EpisodeClicked(val episodeId: Long, val seriesId: Long) : HomeEvent()

    data object ClearHistoryClicked : HomeEvent()

    /**
     * A lifecycle signal rather than a user action.
     */
    data object ScreenResumed : HomeEvent()
}
