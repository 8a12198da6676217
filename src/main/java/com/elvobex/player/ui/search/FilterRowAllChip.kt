/*
 * Renders the leading "All" chip of a TV filter row. Clicking it clears the genre filter by
 * passing null to onGenreSelected. The chip tracks its own focus, so its label colour can react to
 * both selection and focus.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Text

public class FilterRowAllChip(private val selectedGenre: @ParameterName(name = "selectedGenre") kotlin.String?, private val onGenreSelected: @ParameterName(name = "onGenreSelected") (kotlin.String?) -> Unit) {
  @Composable
  public operator fun invoke(scope: TvLazyListItemScope) {
    // The "all" chip is selected when no genre filter is active
    val isSelected = selectedGenre == null
    // Focus is remembered for this chip and updated from onFocusChanged, so the text colour below
    // recomposes whenever focus moves onto or off the chip.
    val isFocused = remember { mutableStateOf(false) }
    FilterChip(selected = isSelected, onClick = { onGenreSelected(null) },
        modifier = Modifier.onFocusChanged {
      isFocused.value = it.isFocused
    }) {
      val textColor = if (isSelected ||
          isFocused.value) {
        Color(0xFF1A1A1A)
      } else {
        Color.White
      }
      Text(text = "All", color = textColor, maxLines = 1)
    }
  }
}
