/*
 * Creates a channel from a stream's metadata, stores it, then links the stream to the id the
 * insert returns, reporting the outcome as a toast or an error effect.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.model.Stream

internal suspend fun ChannelsViewModel.createChannelFromStreamJob(stream: Stream) {
        // An exception from the insert, the assignment or the toast emit becomes an error effect
        // carrying the exception message instead of propagating to the caller.
        try {
            // Create channel from stream metadata
            val channel = Channel(
                id = 0L,
                name = stream.name ?: "Canal sin nombre",
                logoUrl = stream.logoUrl,
                categoryName = stream.groupTitle,
                tvgId = stream.tvgId,
                playlistId = stream.playlistId
            )
            
            // Insert channel
            val channelId = channelRepository.insertChannel(channel)
            
            // Assign stream to the newly created channel
            streamRepository.assignStreamToChannel(stream.id, channelId)
            
            // Emit success effect
            _effects.emit(ChannelsEffect.ShowToast("Canal '${channel.name}' creado"))
            
        } catch (e: Exception) {
            _effects.emit(ChannelsEffect.ShowError("Error al crear canal: ${e.message}"))
        }
    }
