/*
 * Presents a flow of an optional program entity as a flow of an optional domain program, wrapping
 * each collector in the matching adapter.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.domain.model.EpgProgram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CurrentEpgProgramFlow(
    private val upstream: Flow<EpgProgramEntity?>,
) : Flow<EpgProgram?> {
    override suspend fun collect(collector: FlowCollector<EpgProgram?>) {
        upstream.collect(CurrentEpgProgramCollector(collector))
    }
}
