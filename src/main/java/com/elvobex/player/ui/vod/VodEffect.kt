/*
 * Describes the one-time VOD actions as a closed set of variants: navigation targets carrying an
 * id or section, option prompts carrying a title and favorite flag, and toast or error text.
 */
package com.elvobex.player.ui.vod

sealed class VodEffect {
    data class NavigateToCategory(val categoryId: Long, val categoryName: String, val isMovies: Boolean) : VodEffect()
    data class NavigateToSpecialSection(val section: VodSpecialSection, val isMovies: Boolean) : VodEffect()
    data class NavigateToMoviePlayer(val movieId: Long) : VodEffect()
    data class NavigateToSeriesDetail(val seriesId: Long) : VodEffect()
    /**
     * isFavorite is captured when the effect is built and does not follow later changes.
     */
    data class ShowMovieOptions(val movieId: Long, val title: String, val isFavorite: Boolean) : VodEffect()
    data class ShowSeriesOptions(val seriesId: Long, val title: String, val isFavorite: Boolean) : VodEffect()
    data class ShowToast(val message: String) : VodEffect()
    data class ShowError(val message: String) : VodEffect()
}
