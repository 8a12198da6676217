/*
 * Renders one season tab. items[index] is read as an Int season number and shown as a SeasonTab,
 * marked selected when it equals currentSeason, and a click on it passes that number to
 * onSeasonSelected. On non-touch devices the current season's tab is bound to focusRequester; on
 * touch devices no tab is.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
internal class SeasonTabItem(
        val items: List<Any?>,
        val currentSeason: Int,
        val onSeasonSelected: (Int) -> Unit,
        val isTouchDevice: Boolean,
        val focusRequester: FocusRequester
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Any entry that is not an Int, including null, makes this cast throw.
        val season = items[index] as Int
        val isSelected = season == currentSeason
        SeasonTab(
                season = season,
                isSelected = isSelected,
                onClick =
                        remember(onSeasonSelected, season) {
                            // Remembered per onSeasonSelected and season, so recompositions reuse
                            // the same action until either changes.
                            SeasonSelectedAction(
                                    season = season,
                                    onSeasonSelected = onSeasonSelected
                            )
                        },
                isTouchDevice = isTouchDevice,
                modifier =
                        if (season == currentSeason && !isTouchDevice)
                                Modifier.focusRequester(focusRequester)
                        else Modifier
        )
    }
}
