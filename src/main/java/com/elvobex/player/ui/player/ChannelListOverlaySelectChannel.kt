/*
 * Click action tied to one channel that passes that stored channel to onSelectChannel when
 * invoked.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel

private class ChannelListOverlaySelectChannel(
    private val onSelectChannel: (Channel) -> Unit,
    private val channel: Channel,
) : Function0<Unit> {
    override fun invoke() {
        onSelectChannel(channel)
    }
}
