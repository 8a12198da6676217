package com.elvobex.player.data.repository

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

// Logs the failure and falls back to an empty list.
internal fun <T> Flow<List<T>>.catchUnassignedStreamsErrors(): Flow<List<T>> =
    catch { e ->
        Log.e("StreamRepository", "Error observing unassigned streams", e)
        // The flow completes after this emission, so no further updates arrive.
        emit(emptyList())
    }
