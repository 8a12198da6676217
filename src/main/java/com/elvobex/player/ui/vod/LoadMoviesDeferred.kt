package com.elvobex.player.ui.vod

/**
 * Loads the movie categories; runs as one of the deferred tasks of
 * [VodViewModel]'s content loading.
 */
internal suspend fun VodViewModel.loadMoviesDeferred() {
    // Suspends until loadMovies returns, so the deferred task finishes only then.
    loadMovies()
}
