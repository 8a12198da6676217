/*
 * Flow adapter that turns lists of stream entities into lists of domain Streams; each collect
 * starts a fresh collection of the upstream.
 */
package com.elvobex.player.ui.main

import com.elvobex.player.domain.model.Stream

internal class ObserveAvailableStreamsMap(private val upstream: kotlinx.coroutines.flow.Flow<List<com.elvobex.player.data.local.database.entity.StreamEntity>>) : kotlinx.coroutines.flow.Flow<List<Stream>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Stream>>) {
        upstream.collect(ObserveAvailableStreamsMapCollector(collector))
    }
}
