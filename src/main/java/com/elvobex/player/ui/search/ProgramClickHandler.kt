/*
 * Wraps a clicked program search result in ProgramClicked and hands it to the view model.
 */
package com.elvobex.player.ui.search

internal class ProgramClickHandler(private val viewModel: SearchViewModel) : (ProgramSearchResult) -> Unit {
    override fun invoke(it: ProgramSearchResult) {
        viewModel.onEvent(SearchEvent.ProgramClicked(it))
    }
}
