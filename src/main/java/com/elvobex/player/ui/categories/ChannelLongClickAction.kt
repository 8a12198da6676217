/*
 * Binds one channel to a long-click handler as a no-argument callback that forwards that channel.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Channel

internal class ChannelLongClickAction(
    private val onChannelLongClick: (Channel) -> Unit,
    private val channel: Channel,
) : () -> Unit {
    override fun invoke() {
        onChannelLongClick(channel)
    }
}
