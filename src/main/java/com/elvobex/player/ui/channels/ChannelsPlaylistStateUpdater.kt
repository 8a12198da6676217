/*
 * Collects pairs of streams and playlists and folds them into the channels view model's UI state.
 * It groups the streams and builds the per-playlist categories first, then writes everything in
 * one atomic update that also ends the streams loading state.
 */
package com.elvobex.player.ui.channels

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ChannelsPlaylistStateUpdater(
    private val viewModel: ChannelsViewModel,
) : FlowCollector<Pair<List<com.elvobex.player.domain.model.Stream>, List<com.elvobex.player.domain.model.Playlist>>> {
    override suspend fun emit(value: Pair<List<com.elvobex.player.domain.model.Stream>, List<com.elvobex.player.domain.model.Playlist>>) {
        val (streams, playlists) = value
        val groups = viewModel.groupStreamsByCategory(streams)
        val playlistCategories = viewModel.buildPlaylistCategories(streams, playlists)
        viewModel._uiState.update { state ->
            val query = state.streamsSearchQuery
            state.copy(
                isLoadingStreams = false,
                hasInitialStreamsLoaded = true,
                iptvStreams = streams,
                streamGroups = groups,
                playlistCategories = playlistCategories,
                playlists = playlists,
                filteredIptvStreams = if (query.isBlank()) streams else state.filteredIptvStreams,
                filteredStreamGroups = if (query.isBlank()) groups else state.filteredStreamGroups,
                filteredPlaylistCategories = viewModel.filterPlaylistCategories(playlistCategories, query)
            )
        }
    }
}
