/*
 * Callable that writes each channel passed to it into a shared Compose state as the selection.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

private class ChannelStreamSelector(
    private val selectedChannelForStreams: MutableState<Channel?>
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) {
        selectedChannelForStreams.value = channel
    }
}
