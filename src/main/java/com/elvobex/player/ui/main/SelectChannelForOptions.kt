/*
 * Result callback that stores a channel in the options-selection state; a null argument is
 * replaced by the fallbackChannel given at construction, so a non-null channel is always passed
 * on.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import com.elvobex.player.domain.model.Channel

internal class SelectChannelForOptions(
    private val fallbackChannel: Channel,
    private val selectedChannelForOptionsState: MutableState<Channel?>
) : (Channel?) -> Unit {
    override fun invoke(channel: Channel?) {
        setSelectedChannelForOptions(
            selectedChannelForOptionsState,
            channel ?: fallbackChannel
        )
    }
}
