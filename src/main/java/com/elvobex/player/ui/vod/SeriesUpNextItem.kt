/*
 * Draws the up-next entry as a special section card titled from home_up_next, whose subtitle
 * counts the queued episodes; tapping it calls onViewAllUpNext.
 */
package com.elvobex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.grid.TvLazyGridItemScope

import com.elvobex.player.R
import com.elvobex.player.ui.common.components.VodCardData

/** Grid item: Up Next special section card. */
internal class SeriesUpNextItem(
    private val upNext: List<VodCardData.Episode>,
    private val onViewAllUpNext: () -> Unit,
) {
    @Composable
    operator fun invoke(item: TvLazyGridItemScope) {
        // The count is upNext.size formatted through vod_total_episodes, so it counts episodes,
        // not series; an empty list still draws the card with 0.
        SpecialSectionCard(
            iconGlyph = "⏭️",
            title = stringResource(R.string.home_up_next),
            subtitle = stringResource(R.string.vod_total_episodes, upNext.size),
            accentColor = Color(0xFF9C27B0),
            onClick = onViewAllUpNext,
        )
    }
}
