/*
 * Draws the movie recently-added entry as a special section card whose subtitle counts the recent
 * movies; tapping it calls onViewAllRecent.
 */
package com.elvobex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.R
import com.elvobex.player.ui.common.components.VodCardData

/** Grid item: Recently Added special section card. */
internal class MoviesRecentItem(
    private val recent: List<VodCardData.Movie>,
    private val onViewAllRecent: () -> Unit,
) {
    @Composable
    operator fun invoke(item: TvLazyGridItemScope) {
        // Only recent.size reaches the card, so the movies themselves are not shown here; an empty
        // list still draws the card with 0.
        SpecialSectionCard(
            iconGlyph = "🆕",
            title = stringResource(R.string.vod_recently_added),
            subtitle = stringResource(R.string.vod_n_movies, recent.size),
            accentColor = Color(0xFF00BCD4),
            onClick = onViewAllRecent,
        )
    }
}
