/*
 * Adapts a collector of an optional domain EPG program so it can receive an optional entity.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.domain.model.EpgProgram

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentEpgProgramCollector(
    private val downstream: FlowCollector<EpgProgram?>,
) : FlowCollector<EpgProgramEntity?> {
    override suspend fun emit(value: EpgProgramEntity?) {
        // A null entity is passed on as null, not skipped.
        downstream.emit(value?.toDomain())
    }
}
