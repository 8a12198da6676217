/*
 * Turns favorite channel entities into Channel models, each carrying the streams whose channelId
 * matches the channel id.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.model.Channel

internal fun combineFavoriteChannels(
    channels: List<ChannelEntity>,
    streams: List<StreamEntity>
): List<Channel> {
    // Channel order is kept, streams for unknown channels are dropped, and a channel without
    // streams gets an empty list.
    val streamsByChannel = streams.groupBy { it.channelId }
    return channels.map { channel ->
        channel.toDomain(streamsByChannel[channel.id]?.map { it.toDomain() } ?: emptyList())
    }
}
