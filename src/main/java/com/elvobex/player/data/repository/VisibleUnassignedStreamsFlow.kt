/*
 * Maps visible unassigned stream entities, then ends with one empty list if the source or mapping
 * throws.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.StreamEntity
import kotlinx.coroutines.flow.Flow

internal fun observeVisibleUnassignedStreams(entities: Flow<List<StreamEntity>>) =
    entities.mapVisibleUnassignedStreams().catchVisibleUnassignedStreamsErrors()
