package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity

import kotlinx.coroutines.flow.FlowCollector

internal class SearchProgramsMapCollector<R>(
    private val collector: FlowCollector<List<R>>,
) : FlowCollector<List<EpgProgramEntity>> {
    override suspend fun emit(value: List<EpgProgramEntity>) {
        @Suppress("UNCHECKED_CAST")
        collector.emit(value.map { it.toDomain() } as List<R>)
    }
}
