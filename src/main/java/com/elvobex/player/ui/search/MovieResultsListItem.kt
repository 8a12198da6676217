/*
 * Renders one movie result for a lazy list. It takes the movie at the given index and shows a
 * MovieResultCard whose click passes that movie to onMovieClick.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.database.entity.MovieEntity

public class MovieResultsListItem(private val items: @ParameterName(name = "items") List<MovieEntity>, private val onMovieClick: @ParameterName(name = "onMovieClick") (MovieEntity) -> Unit) {
  @Composable
  public operator fun invoke(
    scope: TvLazyListItemScope,
    index: Int,
  ) {
    val movie = items[index]
    MovieResultCard(movie = movie, onClick = { onMovieClick(movie) })
  }
}
