/*
 * Renders the favorites-only toggle chip in a TV lazy list and tracks its own focus so the label
 * color can change. A click inverts the current favorites flag and passes the result to the
 * callback. The chip's selected state comes only from the constructor flag.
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

internal class FavoriteFilterItem(
    private val showOnlyFavorites: Boolean,
    private val onToggleFavorites: (Boolean) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // Focus is kept in state remembered for this call site, and the modifier below updates it.
        var isFocused by remember { mutableStateOf(false) }
        // Keyed on both inputs, so the remembered lambda inverts the current flag instead of one
        // captured earlier.
        val onClick = remember(onToggleFavorites, showOnlyFavorites) {
            { onToggleFavorites(!showOnlyFavorites) }
        }

        FilterChip(
            selected = showOnlyFavorites,
            onClick = onClick,
            modifier = Modifier.onFocusChanged { focusState -> isFocused = focusState.isFocused },
            label = {
                Text(
                    text = "⭐ ${stringResource(R.string.search_filter_favorites)}",
                    color = if (showOnlyFavorites || isFocused) Color(0xFF1A1A1A) else Color.White,
                    maxLines = 1
                )
            }
        )
    }
}
