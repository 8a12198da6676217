/*
 * Maps a lazy-list index to an item key computed from the movie entity at that index.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity

public class MovieResultsListKey(private val key: (MovieEntity) -> Any, private val
    items: List<MovieEntity>) : Function1<Int, Any> {
  public override operator fun invoke(index: Int): Any =
      key(
          items[index],
      )
}
