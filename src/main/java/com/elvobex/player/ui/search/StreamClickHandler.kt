/*
 * Forwards a clicked stream to the view model wrapped in a StreamClicked search event.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Stream

internal class StreamClickHandler(private val viewModel: SearchViewModel) : (Stream) -> Unit {
    override fun invoke(it: Stream) {
        viewModel.onEvent(SearchEvent.StreamClicked(it))
    }
}
