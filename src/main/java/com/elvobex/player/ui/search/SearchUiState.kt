/*
 * Holds one immutable snapshot of the search screen: the query and filters, separate result lists
 * for each content type, recent searches and genres, selection and error fields, a channel-picking
 * dialog and channel suggestions. Every field has a default, so a no-argument instance is an idle,
 * empty screen with the ALL filter, no genre, no error and nothing selected.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.usecase.SuggestSimilarChannelsUseCase

/**
 * As a data class, a state is changed by calling copy with only the fields that differ. Equality
 * compares every constructor field, lists included, so two states holding equal contents compare
 * equal.
 */
data class SearchUiState(
    // General state
    val isLoading: Boolean = false,
    val isSearching: Boolean = false,

    // Search parameters
    val searchQuery: String = "",
    val selectedFilter: SearchFilter = SearchFilter.ALL,
    val showOnlyFavorites: Boolean = false,

    // Search results
    val channelResults: List<Channel> = emptyList(),
    val streamResults: List<Stream> = emptyList(),
    val programResults: List<ProgramSearchResult> = emptyList(),
    val movieResults: List<MovieEntity> = emptyList(),
    val seriesResults: List<SeriesEntity> = emptyList(),

    // Additional features
    val recentSearches: List<String> = emptyList(),
    val availableGenres: List<String> = emptyList(),
    val selectedGenre: String? = null,

    // UI state
    val hasSearched: Boolean = false,
    val errorMessage: String? = null,
    val selectedChannelForOptions: Channel? = null,
    val selectedStreamForOptions: Stream? = null,
    val selectedProgramForDetails: ProgramSearchResult? = null,

    // Dialog state for channel selection
    val allChannels: List<Channel> = emptyList(), // Store all channels for dialog
    val showChannelSelectionDialog: Boolean = false,
    val channelSearchQuery: String = "",
    val filteredChannelsForAssociation: List<Channel> = emptyList(),

    // Suggested channels
    val suggestedChannels: List<SuggestSimilarChannelsUseCase.ChannelSuggestion> = emptyList(),
    val isLoadingSuggestions: Boolean = false
)
