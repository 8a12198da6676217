/*
 * A remove handler bound to one recent search string, which it passes to onRemoveSearch when
 * invoked.
 */
package com.elvobex.player.ui.search

public class RecentSearchRemove(private val onRemoveSearch: @ParameterName(name = "onRemoveSearch") (String) -> Unit, private val search: @ParameterName(name = "search") String) : Function0<Unit> {
  public override operator fun invoke() {
    onRemoveSearch(search)
  }
}
