package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

/** Named [Function0] for a single channel's click action. */
internal class ChannelClickAction(
    private val onChannelClick: (Channel) -> Unit,
    private val channel: Channel,
) : Function0<Unit> {
    /**
     * Captures the channel at creation, so later taps report that same channel.
     */
    override fun invoke() {
        onChannelClick(channel)
    }
}
