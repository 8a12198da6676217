/*
 * Forwards a clicked movie database entity to the view model as a MovieClicked search event.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity

internal class MovieClickHandler(private val viewModel: SearchViewModel) : (MovieEntity) -> Unit {
    override fun invoke(it: MovieEntity) {
        viewModel.onEvent(SearchEvent.MovieClicked(it))
    }
}
