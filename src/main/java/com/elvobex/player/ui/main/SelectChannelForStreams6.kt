/*
 * Result callback that passes its channel, possibly null, straight to setSelectedChannelForStreams
 * with the held state; its body matches SelectChannelForStreamsFromContent.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

private class SelectChannelForStreams6(
    private val selectedChannelForStreamsState: MutableState<Channel?>
) : (Channel?) -> Unit {
    override fun invoke(channel: Channel?) =
        setSelectedChannelForStreams(selectedChannelForStreamsState, channel)
}
