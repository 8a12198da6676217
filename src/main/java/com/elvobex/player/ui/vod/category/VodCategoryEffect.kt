/*
 * Defines results a category screen acts on: opening a movie or series by id, item options, errors
 * and a hidden category.
 */
package com.elvobex.player.ui.vod.category

import com.elvobex.player.ui.common.components.VodCardData

sealed class VodCategoryEffect {
    data class NavigateToMoviePlayer(val movieId: Long) : VodCategoryEffect()
    data class NavigateToSeriesDetail(val seriesId: Long) : VodCategoryEffect()
    data object CategoryHidden : VodCategoryEffect()
    data class ShowItemOptions(val item: VodCardData) : VodCategoryEffect()
    data class ShowError(val message: String) : VodCategoryEffect()
    /**
     * Gives an episode update's success and failure counts.
     */
    data class EpisodeUpdateComplete(val successCount: Int, val failCount: Int) : VodCategoryEffect()
}
