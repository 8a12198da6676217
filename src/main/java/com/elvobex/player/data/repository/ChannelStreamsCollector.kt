/*
 * Turns each emitted list of stream entities into a same-order list of domain objects.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.StreamEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * An empty entity list maps to an empty domain list.
 */
internal fun Flow<List<StreamEntity>>.mapChannelStreams() =
    map { entities -> entities.map { it.toDomain() } }
