/*
 * Maps channel rows to domain channels, attaching the stream rows grouped under each channel id.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.model.Channel

internal fun combineSearchedVisibleChannels(
    channels: List<ChannelEntity>,
    streams: List<StreamEntity>
): List<Channel> {
    val streamsByChannel = streams.groupBy { it.channelId }
    // Channel order is kept; streams keep input order, and a channel without any gets an empty
    // list.
    return channels.map { channel ->
        channel.toDomain(
            streamsByChannel[channel.id]
                ?.map(StreamEntity::toDomain)
                .orEmpty()
        )
    }
}
