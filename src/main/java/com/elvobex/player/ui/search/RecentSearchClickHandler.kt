/*
 * Sends the chosen recent search text to the view model as RecentSearchClicked.
 */
package com.elvobex.player.ui.search

internal class RecentSearchClickHandler(private val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onEvent(SearchEvent.RecentSearchClicked(it))
    }
}
