/*
 * Asks the view model to drop one recent search entry via RemoveRecentSearch.
 */
package com.elvobex.player.ui.search

internal class RemoveRecentSearchHandler(private val viewModel: SearchViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.onEvent(SearchEvent.RemoveRecentSearch(it))
    }
}
