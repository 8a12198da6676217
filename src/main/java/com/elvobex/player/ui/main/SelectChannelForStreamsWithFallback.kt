/*
 * Result callback that stores a channel in the streams-selection state and substitutes
 * fallbackChannel when given null; StreamDialogOpenAction passes the opened channel as that
 * fallback, so a null result selects it.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

internal class SelectChannelForStreamsWithFallback(
    private val fallbackChannel: Channel,
    private val selectedChannelForStreamsState: MutableState<Channel?>
) : (Channel?) -> Unit {
    override fun invoke(channel: Channel?) {
        setSelectedChannelForStreams(
            selectedChannelForStreamsState,
            channel ?: fallbackChannel
        )
    }
}
