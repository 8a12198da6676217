/*
 * Channel callback that reloads a channel's streams through the view model and writes the channel
 * handed back into the streams-selection state, passing null on as is, with no fallback.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

internal class RefreshStreamsForSelection(
    private val mainViewModel: MainViewModel,
    private val selectedChannelForStreamsState: MutableState<Channel?>
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        mainViewModel.refreshChannelStreams(
            channel.id,
            SelectChannelForStreamsFromContent(selectedChannelForStreamsState)
        )
    }
}
