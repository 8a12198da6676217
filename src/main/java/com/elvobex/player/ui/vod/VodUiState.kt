/*
 * Holds the immutable state of the movies and series browser, with separate lists per tab and two
 * derived flags that decide whether content or an empty state is shown.
 */
package com.elvobex.player.ui.vod

import com.elvobex.player.data.local.database.dao.MovieCategoryInfo
import com.elvobex.player.data.local.database.dao.SeriesCategoryInfo
import com.elvobex.player.ui.common.components.VodCardData

/**
 * Every field has a default, so VodUiState() means loading with no data. Movie and series lists
 * are kept side by side, and only selectedTab picks which set hasContent checks.
 */
data class VodUiState(
    val isLoading: Boolean = true,
    val selectedTab: VodTab = VodTab.MOVIES,
    // Movies
    val movieCategories: List<MovieCategoryInfo> = emptyList(),
    val moviesByCategory: Map<Long, List<VodCardData.Movie>> = emptyMap(),
    val moviesInProgress: List<VodCardData.Movie> = emptyList(),
    val moviesFavorites: List<VodCardData.Movie> = emptyList(),
    val moviesRecent: List<VodCardData.Movie> = emptyList(),
    // Series
    val seriesCategories: List<SeriesCategoryInfo> = emptyList(),
    val seriesByCategory: Map<Long, List<VodCardData.Series>> = emptyMap(),
    val seriesInProgress: List<VodCardData.Series> = emptyList(),
    val seriesUpNext: List<VodCardData.Episode> = emptyList(),
    val seriesFavorites: List<VodCardData.Series> = emptyList(),
    val seriesRecent: List<VodCardData.Series> = emptyList(),
    // Search
    val searchQuery: String = "",
    val searchResults: List<VodCardData> = emptyList(),
    val isSearching: Boolean = false,
    // State
    val errorMessage: String? = null,
    // Availability
    val hasMovies: Boolean = false,
    val hasSeries: Boolean = false,
) {
    /** Whether the current tab has any content to display. */
    val hasContent: Boolean
        get() = when (selectedTab) {
            // Recent lists are not checked here. For example, with empty categories, in-progress
            // and favorites, this gives false even when moviesRecent has items.
            VodTab.MOVIES -> movieCategories.isNotEmpty() || moviesInProgress.isNotEmpty() || moviesFavorites.isNotEmpty()
            // The series tab uses the same rule, and seriesUpNext and seriesRecent are not checked
            // either.
            VodTab.SERIES -> seriesCategories.isNotEmpty() || seriesInProgress.isNotEmpty() || seriesFavorites.isNotEmpty()
        }

    /** Whether to show an empty state (no content, no error, no search). */
    val showEmptyState: Boolean
        get() = !isLoading && !hasContent && errorMessage == null && searchQuery.isEmpty()
}
