/*
 * Defines the fixed set of navigation and message requests that the home screen can emit, each
 * carrying only the ids or text its target needs; being sealed, a `when` over HomeEffect can be
 * exhaustive without an else branch.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel

sealed class HomeEffect {
    data class NavigateToPlayer(val channelId: Long) : HomeEffect()
    data class NavigateToVodPlayer(val movieId: Long) : HomeEffect()
    /**
     * Carries the series id alongside the episode id.
     */
    data class NavigateToEpisodePlayer(val episodeId: Long, val seriesId: Long) : HomeEffect()
    data class NavigateToSeriesDetail(val seriesId: Long) : HomeEffect()
    data class NavigateToCategory(val categoryName: String) : HomeEffect()
    data class NavigateToFavoritesCategory(val categoryId: Long?) : HomeEffect()
    /**
     * Data objects carry no payload and exist as a single instance each.
     */
    data object NavigateToSearch : HomeEffect()
    data object NavigateToSettings : HomeEffect()
    data object NavigateToVod : HomeEffect()
    data object NavigateToEpg : HomeEffect()
    data class ShowError(val message: String) : HomeEffect()
    data class ShowToast(val message: String) : HomeEffect()
    /**
     * Passes the whole Channel rather than its id.
     */
    data class ShowChannelOptions(val channel: Channel) : HomeEffect()
}
