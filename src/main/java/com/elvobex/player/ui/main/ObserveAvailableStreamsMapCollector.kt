package com.elvobex.player.ui.main

import com.elvobex.player.domain.model.Stream

internal class ObserveAvailableStreamsMapCollector(private val collector: kotlinx.coroutines.flow.FlowCollector<List<Stream>>) : kotlinx.coroutines.flow.FlowCollector<List<com.elvobex.player.data.local.database.entity.StreamEntity>> {
    override suspend fun emit(value: List<com.elvobex.player.data.local.database.entity.StreamEntity>) {
        // Maps each emitted entity list to domain streams; an empty list is forwarded as an empty
        // list.
        collector.emit(value.map { it.toDomain() })
    }
}
