/*
 * Handles one batch of parsed XMLTV channels. It asks the repository to create channels from the
 * batch, adds the batch size to a counter shared across calls and logs the running total.
 */
package com.elvobex.player.data.repository

import android.util.Log

import com.elvobex.player.data.remote.parser.XmltvChannel

import kotlin.jvm.internal.Ref

internal class ChannelBatchHandler(
    private val repository: EpgRepositoryImpl,
    private val totalChannels: Ref.IntRef,
) {
    suspend operator fun invoke(channels: List<XmltvChannel>) {
        repository.createChannelsFromEpg(channels)
        totalChannels.element += channels.size
        Log.d("EpgRepositoryImpl", "Processed channel batch: ${channels.size} (total: ${totalChannels.element})")
    }
}
