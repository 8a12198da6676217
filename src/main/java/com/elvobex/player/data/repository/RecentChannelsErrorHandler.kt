/*
 * Logs a recent channels flow failure, then emits an empty list so collectors still receive a
 * result.
 */
package com.elvobex.player.data.repository

import android.util.Log

import com.elvobex.player.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Channel>>.emitEmptyOnRecentError(error: Throwable) {
    Log.e("ChannelRepository", "Error observing recent channels", error)
    emit(emptyList())
}
