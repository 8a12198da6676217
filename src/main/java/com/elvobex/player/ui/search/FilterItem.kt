/*
 * Renders the search filter chip at a given index of a TV lazy list. The chip shows the filter's
 * localized label and is marked selected when the filter equals the constructor's selected filter.
 * A click hands that filter to the change callback. The chip's own remembered focus flag, together
 * with selection, picks the label color.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Text
import com.elvobex.player.R

internal class FilterItem(
    private val items: List<SearchFilter>,
    private val selectedFilter: SearchFilter,
    private val onFilterChanged: (SearchFilter) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // This throws if index is outside items, so callers must pass a position within the list.
        val filter = items[index]
        val isSelected = selectedFilter == filter
        var isFocused by remember { mutableStateOf(false) }

        FilterChip(
            selected = isSelected,
            onClick = { onFilterChanged(filter) },
            modifier = Modifier.onFocusChanged { focusState -> isFocused = focusState.isFocused },
            label = {
                val labelRes = when (filter) {
                    // This when is used as an expression, so it must cover every SearchFilter
                    // value. Adding a value breaks compilation until it is mapped here.
                    SearchFilter.ALL -> R.string.search_filter_all
                    SearchFilter.CHANNELS -> R.string.search_filter_channels
                    SearchFilter.STREAMS -> R.string.search_filter_streams
                    SearchFilter.PROGRAMS -> R.string.search_filter_programs
                    SearchFilter.MOVIES -> R.string.search_filter_movies
                    SearchFilter.SERIES -> R.string.search_filter_series
                }
                Text(
                    text = stringResource(labelRes),
                    color = if (isSelected || isFocused) Color(0xFF1A1A1A) else Color.White,
                    maxLines = 1
                )
            }
        )
    }
}
