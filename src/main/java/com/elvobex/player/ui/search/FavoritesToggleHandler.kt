/*
 * Passes the toggled favorites flag to the view model as ToggleFavorites.
 */
package com.elvobex.player.ui.search

internal class FavoritesToggleHandler(private val viewModel: SearchViewModel) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        viewModel.onEvent(SearchEvent.ToggleFavorites(it))
    }
}
