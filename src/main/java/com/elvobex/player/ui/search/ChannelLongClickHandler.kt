/*
 * Wraps a long-pressed channel in a ChannelLongClicked event and passes it to the view model.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel

internal class ChannelLongClickHandler(private val viewModel: SearchViewModel) : (Channel) -> Unit {
    override fun invoke(it: Channel) {
        viewModel.onEvent(SearchEvent.ChannelLongClicked(it))
    }
}
