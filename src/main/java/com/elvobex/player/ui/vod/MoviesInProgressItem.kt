/*
 * Draws the movie continue-watching entry as a special section card whose subtitle counts the
 * in-progress movies; tapping the card calls onViewAllInProgress.
 */
package com.elvobex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.R
import com.elvobex.player.ui.common.components.VodCardData

/** Grid item: In-Progress special section card. */
internal class MoviesInProgressItem(
    private val inProgress: List<VodCardData.Movie>,
    private val onViewAllInProgress: () -> Unit,
) {
    @Composable
    operator fun invoke(item: TvLazyGridItemScope) {
        // Only inProgress.size reaches the card, formatted through vod_n_movies; an empty list
        // still yields a drawn card with a count of 0.
        SpecialSectionCard(
            iconGlyph = "▶️",
            title = stringResource(R.string.vod_continue_watching),
            subtitle = stringResource(R.string.vod_n_movies, inProgress.size),
            accentColor = Color(0xFFE91E63),
            onClick = onViewAllInProgress,
        )
    }
}
