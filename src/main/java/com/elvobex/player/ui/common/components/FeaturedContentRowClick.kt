package com.elvobex.player.ui.common.components

class FeaturedContentRowClick(
    private val onChannelClick: (ChannelCardData.Channel) -> Unit,
    private val channelData: ChannelCardData,
) : () -> Unit {
    /**
     * Passes only the channel, not the whole card data, to the callback.
     */
    override fun invoke() = onChannelClick(channelData.channel)
}
