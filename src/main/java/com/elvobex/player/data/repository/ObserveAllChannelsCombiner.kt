/*
 * Builds domain channels from channel entities plus a flat list of stream entities.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.model.Channel

internal fun combineAllChannels(
    channels: List<ChannelEntity>,
    allStreams: List<StreamEntity>,
): List<Channel> {
    // Grouping once lets each channel find its streams by id without rescanning the list.
    val streamsByChannel = allStreams.groupBy { it.channelId }
    // Channels with no streams get an empty list.
    return channels.map { channelEntity ->
        channelEntity.toDomain(
            streams = streamsByChannel[channelEntity.id]?.map { it.toDomain() } ?: emptyList()
        )
    }
}
