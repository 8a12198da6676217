/*
 * Builds the parts of the search filter row. The first part is a per-index genre chip that selects
 * its own genre on click and colours its label by selection and focus. The second is a section
 * item that reads the current search UI state and wires FilterRow to handler objects built around
 * the view model.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Text

public class FilterRowItem(private val items: @ParameterName(name = "items") List<kotlin.String>, private val selectedGenre: @ParameterName(name = "selectedGenre") kotlin.String?, private val onGenreSelected: @ParameterName(name = "onGenreSelected") (kotlin.String?) -> Unit) {
  @Composable
  public operator fun invoke(
    scope: TvLazyListItemScope,
    index: Int,
  ) {
    val genre = items[index]
    // Only the chip whose genre equals selectedGenre shows as selected. When the selection is
    // null, no genre chip matches, and the All chip is the one shown as selected.
    val isSelected = selectedGenre == genre
    val isFocused = remember { mutableStateOf(false) }
    FilterChip(selected = isSelected, onClick = { onGenreSelected(genre) },
        modifier = Modifier.onFocusChanged {
      isFocused.value = it.isFocused
    }) {
      val textColor = if (isSelected ||
          isFocused.value) {
        Color(0xFF1A1A1A)
      } else {
        Color.White
      }
      Text(text = genre, color = textColor, maxLines = 1)
    }
  }
}

/**
 * Lazy list item showing the filter, favorites and genre controls.
 */
internal class FilterRowSectionItem(
    private val uiState: State<SearchUiState>,
    private val viewModel: SearchViewModel
) {
    @Composable
    operator fun invoke(item: TvLazyListItemScope) {
        // Each filter field is read through searchUiState(uiState), and each callback is a
        // separate handler object wrapping the same viewModel.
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
