package com.elvobex.player.ui.main

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/**
 * On a stream observation error: logs it and emits an empty list.
 */
private object ObserveStreamsRetryHandler : suspend (FlowCollector<List<IptvProvider>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<IptvProvider>>, error: Throwable) {
        Log.e("MainViewModel", "Error observing streams, will retry", error)
        // Collectors receive an empty provider list in place of the error, which is logged but not
        // rethrown.
        collector.emit(emptyList())
    }
}
