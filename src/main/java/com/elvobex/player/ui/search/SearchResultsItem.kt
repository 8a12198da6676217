/*
 * Chooses one of five views for the results area from the current UI state and, when results are
 * shown, connects each result type's click to a view model event through a handler.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Lazy list item showing the searching/loading indicator, the empty and
 * no-results states, or the search results.
 */
internal class SearchResultsItem(
    private val uiState: State<SearchUiState>,
    private val viewModel: SearchViewModel
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        // Branches are checked in order and the first match wins, so while isSearching is true the
        // searching indicator shows even if isLoading is also true.
        when {
            searchUiState(uiState).isSearching -> {
                SearchingIndicator()
            }

            searchUiState(uiState).isLoading -> {
                LoadingIndicator()
            }

            // Only an unsearched, empty query shows the empty state; an unsearched non-empty query
            // falls through to the results content.
            !searchUiState(uiState).hasSearched &&
                searchUiState(uiState).searchQuery.isEmpty() -> {
                EmptySearchState()
            }

            // All five result lists must be empty for the no-results view; a single channel hit
            // shows the results content instead.
            searchUiState(uiState).hasSearched &&
                searchUiState(uiState).channelResults.isEmpty() &&
                searchUiState(uiState).streamResults.isEmpty() &&
                searchUiState(uiState).programResults.isEmpty() &&
                searchUiState(uiState).movieResults.isEmpty() &&
                searchUiState(uiState).seriesResults.isEmpty() -> {
                NoResultsState(query = searchUiState(uiState).searchQuery)
            }

            else -> {
                SearchResultsContent(
                    uiState = searchUiState(uiState),
                    onChannelClick = ChannelClickHandler(viewModel),
                    onChannelLongClick = ChannelLongClickHandler(viewModel),
                    onStreamClick = StreamClickHandler(viewModel),
                    onProgramClick = ProgramClickHandler(viewModel),
                    onMovieClick = MovieClickHandler(viewModel),
                    onSeriesClick = SeriesClickHandler(viewModel)
                )
            }
        }
    }
}
