/*
 * Wraps an existing channel-options callback in a class of the same (Channel) -> Unit type,
 * forwarding each call unchanged.
 */
package com.elvobex.player.ui.main

import com.elvobex.player.domain.model.Channel

private class ShowChannelOptionsForward(
    private val onShowChannelOptions: (Channel) -> Unit
) : (Channel) -> Unit {
    override fun invoke(channel: Channel) = onShowChannelOptions(channel)
}
