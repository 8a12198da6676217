/*
 * Turns hidden channel entities into Channel models, attaching to each the streams whose channelId
 * equals the channel's id.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.model.Channel

internal fun combineHiddenChannels(
    channels: List<ChannelEntity>,
    streams: List<StreamEntity>
): List<Channel> {
    // Streams keep their input order within a channel; channels with no streams map with an empty
    // list.
    val streamsByChannel = streams.groupBy { it.channelId }
    return channels.map { channel ->
        channel.toDomain(streamsByChannel[channel.id]?.map { it.toDomain() } ?: emptyList())
    }
}
