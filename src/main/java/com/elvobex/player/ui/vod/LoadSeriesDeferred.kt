package com.elvobex.player.ui.vod

/**
 * Loads the series categories; runs as one of the deferred tasks of
 * [VodViewModel]'s content loading.
 */
internal suspend fun VodViewModel.loadSeriesDeferred() {
    // Suspends until loadSeries returns, so the deferred task finishes only then.
    loadSeries()
}
