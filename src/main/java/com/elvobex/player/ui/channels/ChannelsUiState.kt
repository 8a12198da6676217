/*
 * Holds the channel-screen state as one immutable value: EPG channels, IPTV streams, stream groups
 * and playlist categories each keep a full list beside a filtered list, next to loading flags, the
 * current playlist and group position, search queries, association and suggestion results and an
 * optional error. Because it is a data class with vals, any change is made by building a new
 * instance, usually through the generated copy().
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

/**
 * With no arguments, isLoadingStreams starts true while every other flag is false, every list is
 * empty and every nullable selection is null.
 */
data class ChannelsUiState(
    val isLoading: Boolean = false,
    val isLoadingStreams: Boolean = true,
    val isSearchingEpg: Boolean = false,
    val isSearchingStreams: Boolean = false,
    val hasInitialChannelsLoaded: Boolean = false,
    val hasInitialStreamsLoaded: Boolean = false,
    val epgChannels: List<Channel> = emptyList(),
    val filteredEpgChannels: List<Channel> = emptyList(),
    val iptvStreams: List<Stream> = emptyList(),
    val filteredIptvStreams: List<Stream> = emptyList(),
    val streamGroups: List<StreamGroup> = emptyList(),
    val filteredStreamGroups: List<StreamGroup> = emptyList(), // Filtered groups for search
    val playlistCategories: List<PlaylistCategory> = emptyList(),
    val filteredPlaylistCategories: List<PlaylistCategory> = emptyList(), // Filtered categories for search
    val playlists: List<Playlist> = emptyList(),
    val currentPlaylistId: Long? = null,
    val currentGroupName: String? = null,
    val navigationPath: List<String> = emptyList(),
    val lastSelectedPlaylistId: Long? = null,
    val lastSelectedGroupName: String? = null,
    val epgSearchQuery: String = "",
    val streamsSearchQuery: String = "",
    val channelSearchQuery: String = "",
    val filteredChannelsForAssociation: List<Channel> = emptyList(),
    val suggestedChannels: List<SuggestSimilarChannelsUseCase.ChannelSuggestion> = emptyList(),
    val isLoadingSuggestions: Boolean = false,
    val streamForSuggestions: Stream? = null,
    val errorMessage: String? = null
)
