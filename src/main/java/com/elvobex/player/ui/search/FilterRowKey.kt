/*
 * Maps a lazy-list index to an item key taken from the genre at that index.
 */
package com.elvobex.player.ui.search

public class FilterRowKey(private val key: (kotlin.String) -> Any, private val items: List<kotlin.String>) :
    Function1<Int, Any> {
  public override operator fun invoke(index: Int): Any =
      key(
          items[index],
      )
}
