package com.elvobex.player.ui.vod

/**
 * Handles [VodEvent.TabSelected]: loads the categories of the selected
 * tab if none are loaded yet.
 */
internal suspend fun VodViewModel.onTabSelected(event: VodEvent) {
    // Callers must pass only TabSelected; any other event makes this cast throw.
    when ((event as VodEvent.TabSelected).tab) {
        VodTab.MOVIES ->
            if (_uiState.value.movieCategories.isEmpty()) loadMovies()
        VodTab.SERIES ->
            if (_uiState.value.seriesCategories.isEmpty()) loadSeries()
        else -> Unit
    }
}
