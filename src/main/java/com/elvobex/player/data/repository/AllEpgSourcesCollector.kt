package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgSourceEntity
import com.elvobex.player.domain.model.EpgSource

import kotlinx.coroutines.flow.FlowCollector

internal class AllEpgSourcesCollector(
    private val downstream: FlowCollector<List<EpgSource>>,
) : FlowCollector<List<EpgSourceEntity>> {
    /**
     * Converts the whole list on each emission; an empty list is passed on as empty.
     */
    override suspend fun emit(value: List<EpgSourceEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
