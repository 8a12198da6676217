/*
 * Logs a load failure and emits MainUiData with hasPlaylists false, which LoadDataResult turns
 * into Empty.
 */
package com.elvobex.player.ui.main

internal class LoadDataErrorHandler {
    suspend fun invoke(collector: kotlinx.coroutines.flow.FlowCollector<MainUiData>, e: Throwable) {
        android.util.Log.e("MainViewModel", "Error loading data", e)
        collector.emit(MainUiData(hasPlaylists = false))
    }
}
