/*
 * Turns a failed channel search into a logged error, tagged with the query, and an empty result.
 */
package com.elvobex.player.data.repository

import android.util.Log
import com.elvobex.player.domain.model.Channel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Channel>>.handleSearchError(
    error: Throwable,
    query: String
) {
    Log.e("ChannelRepository", "Error searching channels for '" + query + "'", error)
    emit(emptyList())
}
