/*
 * A click handler bound to one recent search string, which it passes to onSearchClick when
 * invoked.
 */
package com.elvobex.player.ui.search

public class RecentSearchClick(private val onSearchClick: @ParameterName(name = "onSearchClick") (String) -> Unit, private val search: @ParameterName(name = "search") String) : Function0<Unit> {
  public override operator fun invoke() {
    onSearchClick(search)
  }
}
