/*
 * No-argument callback that runs onComplete first, then asks the view model to reload one
 * channel's streams, and finally refreshes the list of available streams.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

private class ChannelStreamsSelectedAction(
    private val onComplete: () -> Unit,
    private val mainViewModel: MainViewModel,
    private val channel: Channel,
    private val selectedChannelForStreamsState: MutableState<Channel?>
) : () -> Unit {
    override fun invoke() {
        onComplete()
        // Whatever channel the reload hands back, null included, goes into the shared
        // streams-selection state.
        mainViewModel.refreshChannelStreams(
            channel.id,
            SelectChannelForStreamsFromContent(selectedChannelForStreamsState)
        )
        mainViewModel.refreshAvailableStreams()
    }
}
