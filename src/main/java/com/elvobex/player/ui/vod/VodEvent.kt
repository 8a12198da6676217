/*
 * Defines a closed set of events, each carrying only the ids, tab or query text it needs; because
 * the class is sealed, a `when` over VodEvent can be exhaustive without an else branch.
 */
package com.elvobex.player.ui.vod

sealed class VodEvent {
    data class CategoryClicked(val categoryId: Long, val categoryName: String) : VodEvent()
    data class MovieClicked(val movieId: Long) : VodEvent()
    data class SeriesClicked(val seriesId: Long) : VodEvent()
    data class MovieLongClicked(val movieId: Long) : VodEvent()
    data class SeriesLongClicked(val seriesId: Long) : VodEvent()
    /**
     * Events without a payload are data objects, so each is a single instance with structural
     * equality and a readable toString.
     */
    data object ViewAllRecent : VodEvent()
    data object ViewAllInProgress : VodEvent()
    data object ViewAllUpNext : VodEvent()
    data object ViewAllFavorites : VodEvent()
    data class ToggleMovieFavorite(val movieId: Long) : VodEvent()
    data class ToggleSeriesFavorite(val seriesId: Long) : VodEvent()
    data class TabSelected(val tab: VodTab) : VodEvent()
    data class SearchQueryChanged(val query: String) : VodEvent()
    data object ClearSearch : VodEvent()
    data object RefreshRequested : VodEvent()
}
