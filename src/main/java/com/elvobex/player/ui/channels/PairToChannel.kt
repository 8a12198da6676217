package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel

/**
 * Mapper from a scored pair to its channel
 */
internal object PairToChannel : (Pair<Channel, Int>) -> Channel {
    /**
     * Drops the relevance score, keeping only the channel.
     */
    override fun invoke(pair: Pair<Channel, Int>): Channel = pair.first
}
