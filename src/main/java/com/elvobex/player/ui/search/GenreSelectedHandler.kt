/*
 * Sends the selected genre, which may be null, to the view model as GenreSelected.
 */
package com.elvobex.player.ui.search

internal class GenreSelectedHandler(private val viewModel: SearchViewModel) : (String?) -> Unit {
    override fun invoke(it: String?) {
        viewModel.onEvent(SearchEvent.GenreSelected(it))
    }
}
