/*
 * One-off outcomes of the series detail screen as a sealed set, so a `when` over them can be
 * checked for exhaustiveness.
 */
package com.elvobex.player.ui.vod.detail

import com.elvobex.player.data.local.database.entity.EpisodeEntity

sealed class SeriesDetailEffect {
    data class ShowToast(val message: String) : SeriesDetailEffect()
    data class NavigateToEpisodePlayer(val episodeId: Long, val seriesId: Long) : SeriesDetailEffect()
    data class ShowError(val message: String) : SeriesDetailEffect()
    data class ShowEpisodeOptions(val episode: EpisodeEntity) : SeriesDetailEffect()
}
