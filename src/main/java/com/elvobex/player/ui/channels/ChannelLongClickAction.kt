package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

/** Named [Function0] for a single channel's long-click action. */
internal class ChannelLongClickAction(
    private val onChannelLongClick: (Channel) -> Unit,
    private val channel: Channel,
) : Function0<Unit> {
    /**
     * Reports the captured channel, not whatever now sits at that index.
     */
    override fun invoke() {
        onChannelLongClick(channel)
    }
}
