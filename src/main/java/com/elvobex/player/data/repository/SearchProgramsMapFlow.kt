package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
internal class SearchProgramsMapFlow<R>(
    private val source: Flow<List<EpgProgramEntity>>,
) : Flow<List<R>> {
    /**
     * Each collect starts a new collection of source and maps every emitted list through
     * SearchProgramsMapCollector.
     */
    override suspend fun collect(collector: FlowCollector<List<R>>) {
        source.collect(SearchProgramsMapCollector(collector))
    }
}
