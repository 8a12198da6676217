/*
 * Pairs channel rows with their stream rows by channel id and converts both into domain channels.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.model.Channel

internal fun combineVisibleChannels(
    channels: List<ChannelEntity>,
    streams: List<StreamEntity>
): List<Channel> {
    val streamsByChannel = streams.groupBy { it.channelId }
    // Output keeps channel order; a channel with no streams gets an empty list.
    return channels.map { channel ->
        channel.toDomain(
            streamsByChannel[channel.id]
                ?.map(StreamEntity::toDomain)
                .orEmpty()
        )
    }
}
