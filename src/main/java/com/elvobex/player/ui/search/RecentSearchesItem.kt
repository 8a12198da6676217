/*
 * Renders the recent-searches section from the current UI state and routes its callbacks to view
 * model events through small handler objects.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Lazy list item showing the recent searches.
 */
internal class RecentSearchesItem(
    private val uiState: State<SearchUiState>,
    private val viewModel: SearchViewModel
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        // Picking a search, removing one and clearing all each map to their own SearchEvent, so
        // the section itself never touches the view model.
        RecentSearchesSection(
            recentSearches = searchUiState(uiState).recentSearches,
            onSearchClick = RecentSearchClickHandler(viewModel),
            onRemoveRecentSearch = RemoveRecentSearchHandler(viewModel),
            onClearAll = ClearRecentSearchesHandler(viewModel)
        )
    }
}
