/*
 * Forwards a clicked channel to the view model as a ChannelClicked search event.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel

internal class ChannelClickHandler(private val viewModel: SearchViewModel) : (Channel) -> Unit {
    override fun invoke(it: Channel) {
        viewModel.onEvent(SearchEvent.ChannelClicked(it))
    }
}
