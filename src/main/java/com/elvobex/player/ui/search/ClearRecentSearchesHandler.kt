/*
 * Sends the single ClearRecentSearches event to the view model when invoked.
 */
package com.elvobex.player.ui.search

internal class ClearRecentSearchesHandler(private val viewModel: SearchViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(SearchEvent.ClearRecentSearches)
    }
}
