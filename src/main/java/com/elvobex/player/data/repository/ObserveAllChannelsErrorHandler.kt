package com.elvobex.player.data.repository

import android.util.Log
import com.elvobex.player.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

// Logs the failure and falls back to an empty channel list.
internal suspend fun FlowCollector<List<Channel>>.emitEmptyOnError(e: Throwable) {
    Log.e("ChannelRepository", "Error observing all channels", e)
    // Collectors get an empty list, while the error itself is only logged.
    emit(emptyList())
}
