/*
 * Renders the search header with the query taken from UI state, sending each query edit and each
 * submit to the view model as events.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Lazy list item showing the search header with the current query.
 */
internal class SearchHeaderItem(
    private val focusRequester: FocusRequester,
    private val uiState: State<SearchUiState>,
    private val viewModel: SearchViewModel
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        // The focus requester is passed through unchanged, so whoever built this item can move
        // focus to the header.
        SearchHeader(
            query = searchUiState(uiState).searchQuery,
            onQueryChange = SearchQueryChangedHandler(viewModel),
            onSearch = SearchSubmitHandler(viewModel),
            focusRequester = focusRequester
        )
    }
}
