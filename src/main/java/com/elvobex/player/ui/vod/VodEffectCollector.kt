/*
 * Consumes VodEffect values from a flow: each navigation effect is unpacked field by field into
 * the matching callback, while option, error and toast effects are dropped without any action.
 */
package com.elvobex.player.ui.vod

import kotlinx.coroutines.flow.FlowCollector

/**
 * Recolector de VodEffect que reenvía los efectos de navegación a sus callbacks; los demás
 * efectos se ignoran.
 */
internal class VodEffectCollector(
    private val onNavigateToMoviePlayer: (Long) -> Unit,
    private val onNavigateToSeriesDetail: (Long) -> Unit,
    private val onNavigateToCategory: (Long, String?, Boolean) -> Unit,
    private val onNavigateToSpecialSection: (VodSpecialSection, Boolean) -> Unit,
) : FlowCollector<VodEffect> {
    /**
     * The callbacks are plain functions, so each one runs to completion inside emit before the
     * next effect is collected.
     */
    override suspend fun emit(effect: VodEffect) {
        when (effect) {
            is VodEffect.NavigateToMoviePlayer -> onNavigateToMoviePlayer(effect.movieId)
            is VodEffect.NavigateToSeriesDetail -> onNavigateToSeriesDetail(effect.seriesId)
            is VodEffect.NavigateToCategory -> onNavigateToCategory(
                effect.categoryId,
                effect.categoryName,
                effect.isMovies
            )
            is VodEffect.NavigateToSpecialSection -> onNavigateToSpecialSection(
                effect.section,
                effect.isMovies
            )
            is VodEffect.ShowMovieOptions,
            is VodEffect.ShowSeriesOptions,
            is VodEffect.ShowError,
            is VodEffect.ShowToast -> Unit
        }
    }
}
