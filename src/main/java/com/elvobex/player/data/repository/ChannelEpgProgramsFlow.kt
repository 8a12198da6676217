/*
 * Exposes a flow of program entity lists as a flow of domain program lists, converting each
 * emission inside each collection.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.domain.model.EpgProgram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelEpgProgramsFlow(
    private val upstream: Flow<List<EpgProgramEntity>>,
) : Flow<List<EpgProgram>> {
    override suspend fun collect(collector: FlowCollector<List<EpgProgram>>) {
        upstream.collect(ChannelEpgProgramsCollector(collector))
    }
}
