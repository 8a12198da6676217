/*
 * Channel callback that reloads that channel's streams, then stores the channel handed back in the
 * options-selection state; if that channel is null, the original channel is stored instead.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

private class RefreshStreamsForOptions(
    private val mainViewModel: MainViewModel,
    private val selectedChannelForOptionsState: MutableState<Channel?>
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        mainViewModel.refreshChannelStreams(
            channel.id,
            SelectChannelForOptions(channel, selectedChannelForOptionsState)
        )
    }
}
