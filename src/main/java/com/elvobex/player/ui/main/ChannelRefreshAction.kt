/*
 * Callable that runs onComplete first, then asks MainViewModel to refresh one channel's streams
 * and stores the result as the selection.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

private class ChannelRefreshAction(
    private val onComplete: () -> Unit,
    private val mainViewModel: MainViewModel,
    private val channel: Channel,
    private val selectedChannelForStreams: MutableState<Channel?>
) : () -> Unit {
    override fun invoke() {
        onComplete()
        mainViewModel.refreshChannelStreams(channel.id) {
            // The channel handed to the callback replaces the current selection.
            selectedChannelForStreams.value = it
        }
    }
}
