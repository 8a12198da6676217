/*
 * Presents a flow of ChannelEntity values as a flow of Channel values by mapping each emission as
 * it arrives.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.domain.model.Channel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChannelByTvgIdFlow(
    private val flow: Flow<ChannelEntity?>
) : Flow<Channel?> {
    override suspend fun collect(collector: FlowCollector<Channel?>) {
        // Every collect call starts its own collection of the wrapped flow through a fresh
        // adapter.
        flow.collect(ChannelByTvgIdCollector(collector))
    }
}
