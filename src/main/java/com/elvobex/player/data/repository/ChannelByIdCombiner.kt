package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.model.Channel

/**
 * Maps a `(channel, streams)` pair to a domain [Channel].
 * Returns `null` when the channel is missing.
 */
internal fun combineChannelWithStreams(
    entity: ChannelEntity?,
    streams: List<StreamEntity>,
): Channel? = entity?.toDomain(streams = streams.map { it.toDomain() })
