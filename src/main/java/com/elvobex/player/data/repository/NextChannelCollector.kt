/*
 * Adapts a domain-channel collector to accept channel entities, converting each one on emission.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal class NextChannelCollector(private val collector: FlowCollector<Channel?>) : FlowCollector<ChannelEntity?> {
    override suspend fun emit(value: ChannelEntity?) {
        // A null entity passes through as null.
        collector.emit(value?.toDomain())
    }
}
