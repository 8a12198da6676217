/*
 * Coroutine task that turns a stream into a new channel. It inserts the channel, links the stream
 * to the returned id, and then refreshes both the search results and the channel list. Any
 * exception skips the remaining steps and appears as the UI state's error message.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class CreateChannelFromStreamTask(
    private val stream: Stream,
    private val model: SearchViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit {
        try {
            val newChannel = Channel(
                id = 0,
                name = stream.name ?: "Canal sin nombre",
                logoUrl = stream.logoUrl,
                categoryName = stream.groupTitle,
                tvgId = stream.tvgId,
                playlistId = stream.playlistId
            )
            val newId = model.channelRepository.insertChannel(newChannel)
            // This must follow the insert because it needs the id that the insert returns.
            model.streamRepository.assignStreamToChannel(stream.id, newId)
            model.performSearch()
            model.loadAllChannels()
        } catch (e: Exception) {
            model._uiState.update { it.copy(errorMessage = e.message) }
        }
    }
}
