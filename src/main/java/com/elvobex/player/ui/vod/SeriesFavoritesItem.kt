/*
 * Draws the series favorites entry as a special section card whose subtitle counts the favorite
 * series through vod_n_series; tapping it calls onViewAllFavorites.
 */
package com.elvobex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.R
import com.elvobex.player.ui.common.components.VodCardData

/** Grid item: Favorites special section card. */
internal class SeriesFavoritesItem(
    private val favorites: List<VodCardData.Series>,
    private val onViewAllFavorites: () -> Unit,
) {
    @Composable
    operator fun invoke(item: TvLazyGridItemScope) {
        // Only favorites.size reaches the card, so the series themselves are not shown; an empty
        // list still draws the card, with a count of 0.
        SpecialSectionCard(
            iconGlyph = "⭐",
            title = stringResource(R.string.vod_favorites),
            subtitle = stringResource(R.string.vod_n_series, favorites.size),
            accentColor = Color(0xFFFFB300),
            onClick = onViewAllFavorites,
        )
    }
}
