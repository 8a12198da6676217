/*
 * Handles a request to show a channel's streams: it records whether the request came from options,
 * sets the options selection only in that case, then reloads the streams and selects the channel
 * handed back, or this channel if that is null.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

private class StreamDialogOpenAction(
    private val mainViewModel: MainViewModel,
    private val streamDialogCameFromOptionsState: MutableState<Boolean>,
    private val selectedChannelForOptionsState: MutableState<Channel?>,
    private val selectedChannelForStreamsState: MutableState<Channel?>
) : (Channel, Boolean) -> Unit {
    override fun invoke(channel: Channel, fromOptions: Boolean) {
        // The flag is written before the branch and the reload, so it is set on both paths,
        // including when fromOptions is false.
        setStreamDialogCameFromOptions(streamDialogCameFromOptionsState, fromOptions)
        if (fromOptions) {
            setSelectedChannelForOptions(selectedChannelForOptionsState, channel)
        }
        mainViewModel.refreshChannelStreams(
            channel.id,
            SelectChannelForStreamsWithFallback(channel, selectedChannelForStreamsState)
        )
    }
}
