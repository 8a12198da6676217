/*
 * Binds a click callback to one card, so invoking it passes that card's channel along.
 */
package com.elvobex.player.ui.common.components

import com.elvobex.player.domain.model.Channel

class FeaturedContentRowClick(
    private val onChannelClick: (Channel) -> Unit,
    private val channelData: ChannelCardData,
) : () -> Unit {
    override fun invoke() = onChannelClick(channelData.channel)
}
