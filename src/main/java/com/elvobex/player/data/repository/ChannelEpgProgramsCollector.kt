package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.domain.model.EpgProgram

import kotlinx.coroutines.flow.FlowCollector

internal class ChannelEpgProgramsCollector(
    private val downstream: FlowCollector<List<EpgProgram>>,
) : FlowCollector<List<EpgProgramEntity>> {
    /**
     * Converts the whole list on each emission; an empty list is passed on as empty.
     */
    override suspend fun emit(value: List<EpgProgramEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
