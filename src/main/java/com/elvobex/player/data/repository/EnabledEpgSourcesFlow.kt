/*
 * Exposes a flow of source entity lists as a flow of domain source lists, and every collect
 * subscribes upstream through a new adapter.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.EpgSourceEntity
import com.elvobex.player.domain.model.EpgSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EnabledEpgSourcesFlow(
    private val upstream: Flow<List<EpgSourceEntity>>,
) : Flow<List<EpgSource>> {
    override suspend fun collect(collector: FlowCollector<List<EpgSource>>) {
        upstream.collect(EnabledEpgSourcesCollector(collector))
    }
}
