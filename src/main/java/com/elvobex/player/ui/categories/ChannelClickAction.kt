/*
 * Binds one channel to a click handler as a no-argument callback forwarding that channel.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

internal class ChannelClickAction(
    private val onChannelClick: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
    override fun invoke() {
        onChannelClick(channel)
    }
}
