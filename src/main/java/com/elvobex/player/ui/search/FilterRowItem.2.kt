package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/**
 * Lazy list item showing the filter, favorites and genre controls.
 */
internal class FilterRowItem(
    private val uiState: State<SearchUiState>,
    private val viewModel: SearchViewModel
) {
    /**
     * Each field is read from state separately. The handlers are built anew on every composition
     * and hold nothing but the view model, so each callback only forwards an event.
     */
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        FilterRow(
            selectedFilter = searchUiState(uiState).selectedFilter,
            onFilterChange = FilterChangedHandler(viewModel),
            showOnlyFavorites = searchUiState(uiState).showOnlyFavorites,
            onToggleFavorites = FavoritesToggleHandler(viewModel),
            availableGenres = searchUiState(uiState).availableGenres,
            selectedGenre = searchUiState(uiState).selectedGenre,
            onGenreSelect = GenreSelectedHandler(viewModel)
        )
    }
}
