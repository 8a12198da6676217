/*
 * Forwards a clicked series database entity to the view model as a SeriesClicked search event.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.SeriesEntity

internal class SeriesClickHandler(private val viewModel: SearchViewModel) : (SeriesEntity) -> Unit {
    override fun invoke(it: SeriesEntity) {
        viewModel.onEvent(SearchEvent.SeriesClicked(it))
    }
}
