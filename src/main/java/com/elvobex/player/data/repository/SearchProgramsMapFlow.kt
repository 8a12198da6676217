/*
 * Exposes a flow of program entity lists as a flow of domain programs. Collecting it collects the
 * source once through SearchProgramsMapCollector, so every emission is converted before it reaches
 * the caller.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.domain.model.EpgProgram

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchProgramsMapFlow(
    private val source: Flow<List<EpgProgramEntity>>,
) : Flow<List<EpgProgram>> {
    override suspend fun collect(collector: FlowCollector<List<EpgProgram>>) {
        source.collect(SearchProgramsMapCollector(collector))
    }
}
