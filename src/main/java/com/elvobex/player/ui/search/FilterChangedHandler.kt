/*
 * Wraps the chosen search filter in FilterChanged and sends it to the view model.
 */
package com.elvobex.player.ui.search

internal class FilterChangedHandler(private val viewModel: SearchViewModel) : (SearchFilter) -> Unit {
    override fun invoke(it: SearchFilter) {
        viewModel.onEvent(SearchEvent.FilterChanged(it))
    }
}
