/*
 * Holds one immutable snapshot of the home screen's channel rows, VOD progress, recordings and
 * load status. Its flags are computed from the lists each time they are read, so they always match
 * the snapshot and are never stored.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Recording
import com.elvobex.player.ui.common.components.ChannelCardData
import com.elvobex.player.ui.common.components.ContentRowData
import com.elvobex.player.ui.common.components.VodCardData

/**
 * The defaults describe the first load: isLoading starts true and every list starts empty.
 */
data class HomeUiState(
    val isLoading: Boolean = true,
    val recentChannels: List<ChannelCardData> = emptyList(),
    val favoriteChannels: List<ChannelCardData> = emptyList(),
    val liveTvChannels: List<ChannelCardData> = emptyList(),
    val nowOnTv: List<NowOnTvItem> = emptyList(),
    val categoryRows: List<ContentRowData> = emptyList(),
    val favoriteCategoryRows: List<FavoriteCategoryRow> = emptyList(),
    val featuredChannel: ChannelCardData? = null,

    val moviesInProgress: List<VodCardData.Movie> = emptyList(),
    val seriesInProgress: List<VodCardData.Series> = emptyList(),
    val continueWatchingEpisodes: List<VodCardData.Episode> = emptyList(),
    val upNextEpisodes: List<VodCardData.Episode> = emptyList(),
    val hasVodContent: Boolean = false,

    val recentRecordings: List<Recording> = emptyList(),

    val errorMessage: String? = null,
    val isRefreshing: Boolean = false,
) {
    /**
     * This is true if any one of the eleven lists has an item. featuredChannel and hasVodContent
     * do not count toward it.
     */
    val hasContent: Boolean
        get() = recentChannels.isNotEmpty() ||
            favoriteChannels.isNotEmpty() ||
            liveTvChannels.isNotEmpty() ||
            nowOnTv.isNotEmpty() ||
            categoryRows.isNotEmpty() ||
            favoriteCategoryRows.isNotEmpty() ||
            moviesInProgress.isNotEmpty() ||
            seriesInProgress.isNotEmpty() ||
            continueWatchingEpisodes.isNotEmpty() ||
            upNextEpisodes.isNotEmpty() ||
            recentRecordings.isNotEmpty()

    /**
     * upNextEpisodes is left out here, though hasContent counts it.
     */
    val hasContinueWatching: Boolean
        get() = moviesInProgress.isNotEmpty() ||
            seriesInProgress.isNotEmpty() ||
            continueWatchingEpisodes.isNotEmpty()

    /**
     * The empty state shows only once loading has finished with no content and no error. A default
     * instance gives false because isLoading is true.
     */
    val showEmptyState: Boolean
        get() = !isLoading && !hasContent && errorMessage == null
}
