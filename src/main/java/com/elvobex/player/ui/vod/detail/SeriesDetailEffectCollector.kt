/*
 * Collects series detail effects from a flow and sends a navigate-to-player effect to the
 * navigation callback.
 */
package com.elvobex.player.ui.vod.detail

import kotlinx.coroutines.flow.FlowCollector

internal class SeriesDetailEffectCollector(
    private val onNavigateToEpisodePlayer: (Long, Long) -> Unit,
) : FlowCollector<SeriesDetailEffect> {
    override suspend fun emit(value: SeriesDetailEffect) {
        when (value) {
            is SeriesDetailEffect.NavigateToEpisodePlayer -> {
                // Argument order matters here, because the callback takes the episode id first and
                // the series id second.
                onNavigateToEpisodePlayer(value.episodeId, value.seriesId)
            }
            is SeriesDetailEffect.ShowEpisodeOptions -> {
            }
            is SeriesDetailEffect.ShowError -> {
            }
            is SeriesDetailEffect.ShowToast -> {
            }
        }
    }
}
