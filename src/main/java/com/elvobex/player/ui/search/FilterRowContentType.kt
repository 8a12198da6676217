/*
 * Maps a lazy-list index to a content type by passing the genre at that index to contentType.
 */
package com.elvobex.player.ui.search

public class FilterRowContentType(private val contentType: (kotlin.String) -> Any?, private
    val items: List<kotlin.String>) : Function1<Int, Any?> {
  public override operator fun invoke(index: Int): Any? =
      contentType(
          items[index],
      )
}
