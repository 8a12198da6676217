/*
 * Re-runs the mapped channel stream source each time the returned flow is collected.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.StreamEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * No catch is applied here, so source and mapping errors reach the collector.
 */
internal fun observeStreamsByChannel(entities: Flow<List<StreamEntity>>) =
    flow { emitAll(entities.mapChannelStreams()) }
