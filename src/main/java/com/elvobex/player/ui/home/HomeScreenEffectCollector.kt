/*
 * Turns each home effect from a flow into a call on the matching navigation or dialog callback,
 * all of which the caller supplies at construction. Used as a FlowCollector, emit runs once per
 * effect, in the order the effects arrive. Message effects are accepted but trigger no callback
 * here.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector

internal class HomeScreenEffectCollector(
    private val onNavigateToPlayer: (Long) -> Unit,
    private val onNavigateToCategory: (String) -> Unit,
    private val onNavigateToFavorites: () -> Unit,
    private val onNavigateToSettings: () -> Unit,
    private val onNavigateToSearch: () -> Unit,
    private val onNavigateToEpg: () -> Unit,
    private val onNavigateToVodPlayer: (Long) -> Unit,
    private val onNavigateToSeriesDetail: (Long) -> Unit,
    private val onNavigateToEpisodePlayer: (Long, Long) -> Unit,
    private val onNavigateToVod: () -> Unit,
    private val onShowChannelOptions: (Channel) -> Unit
) : FlowCollector<HomeEffect> {
    override suspend fun emit(effect: HomeEffect) {
        // Effects that carry data are matched with is, so their ids or channel are smart-cast and
        // passed on. Singleton effects are compared by equality.
        when (effect) {
            is HomeEffect.NavigateToPlayer           -> onNavigateToPlayer(effect.channelId)

            is HomeEffect.NavigateToCategory         -> onNavigateToCategory(effect.categoryName)

            is HomeEffect.NavigateToFavoritesCategory -> onNavigateToFavorites()

            // Settings, search and EPG effects carry no data and map to parameterless callbacks.
            HomeEffect.NavigateToSettings            -> onNavigateToSettings()

            HomeEffect.NavigateToSearch              -> onNavigateToSearch()

            HomeEffect.NavigateToEpg                 -> onNavigateToEpg()

            is HomeEffect.NavigateToVodPlayer        -> onNavigateToVodPlayer(effect.movieId)

            is HomeEffect.NavigateToSeriesDetail     -> onNavigateToSeriesDetail(effect.seriesId)

            is HomeEffect.NavigateToEpisodePlayer    ->
                onNavigateToEpisodePlayer(effect.episodeId, effect.seriesId)

            // NavigateToVod carries no id, unlike NavigateToVodPlayer, and so calls a
            // parameterless callback.
            HomeEffect.NavigateToVod                 -> onNavigateToVod()

            is HomeEffect.ShowChannelOptions         -> onShowChannelOptions(effect.channel)

            is HomeEffect.ShowError,
            is HomeEffect.ShowToast                  -> { /* no navigation for messages */ }
        }
    }
}
