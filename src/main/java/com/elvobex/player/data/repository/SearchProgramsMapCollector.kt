package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.domain.model.EpgProgram

import kotlinx.coroutines.flow.FlowCollector

internal class SearchProgramsMapCollector(
    private val collector: FlowCollector<List<EpgProgram>>,
) : FlowCollector<List<EpgProgramEntity>> {
    override suspend fun emit(value: List<EpgProgramEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
