/*
 * Converts channel and stream rows into domain channels, each carrying the streams that reference
 * its id.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.model.Channel

internal fun combineSearchedChannels(
    channels: List<ChannelEntity>,
    streams: List<StreamEntity>
): List<Channel> {
    // Grouping once gives direct lookup per channel; streams matching no channel are dropped.
    val streamsByChannel = streams.groupBy { it.channelId }
    return channels.map { channel ->
        channel.toDomain(
            streamsByChannel[channel.id]
                ?.map(StreamEntity::toDomain)
                .orEmpty()
        )
    }
}
