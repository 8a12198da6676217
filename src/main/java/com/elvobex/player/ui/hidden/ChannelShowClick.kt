/*
 * A click handler bound to one channel, which it forwards to the show-channel callback when
 * invoked.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Channel

internal class ChannelShowClick(
    private val onShowChannel: (Channel) -> Unit,
    private val channel: Channel,
) : Function0<Unit> {
    override fun invoke(): Unit = onShowChannel(channel)
}
