package com.elvobex.player.ui.common.components

// Stable list key: the channel id.
internal object ContentRowItemKey : (Int, ChannelCardData) -> Any {
    /**
     * The index is ignored, so every item needs a distinct channel id.
     */
    override fun invoke(index: Int, item: ChannelCardData): Any {
        return item.channel.id
    }
}
