/*
 * Result callback that RefreshStreamsForSelection and ChannelStreamsSelectedAction hand to
 * refreshChannelStreams; it forwards the channel, null included, into the streams-selection state.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

internal class SelectChannelForStreamsFromContent(
    private val selectedChannelForStreamsState: MutableState<Channel?>
) : (Channel?) -> Unit {
    override fun invoke(channel: Channel?) {
        setSelectedChannelForStreams(selectedChannelForStreamsState, channel)
    }
}
