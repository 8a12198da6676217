/*
 * Binds one channel to the selection callback, so it can be handed over as a no-argument action.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

internal class ChannelSelected(
    private val onChannelSelected: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
    override fun invoke() = onChannelSelected(channel)
}
