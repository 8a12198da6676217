/*
 * Logs a category flow failure together with the category id, then emits an empty list so
 * collectors still get a value.
 */
package com.elvobex.player.data.repository

import android.util.Log

import com.elvobex.player.domain.model.Channel

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Channel>>.emitEmptyOnCategoryError(error: Throwable, categoryId: Long) {
    Log.e("ChannelRepository", "Error observing channels by category $categoryId", error)
    emit(emptyList())
}
