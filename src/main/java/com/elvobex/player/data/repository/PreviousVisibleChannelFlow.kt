/*
 * Maps a flow of channel entities to domain channels by collecting the source through a converting
 * collector.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.domain.model.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreviousVisibleChannelFlow(private val source: Flow<ChannelEntity?>) : Flow<Channel?> {
    override suspend fun collect(collector: FlowCollector<Channel?>) {
        // Conversion happens only while collecting.
        source.collect(PreviousVisibleChannelCollector(collector))
    }
}
