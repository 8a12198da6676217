/*
 * Renders one entry of an episode list. items[index] is cast to SeriesEpisodeInfo and shown as an
 * EpisodeCard sized cardHeight by posterWidth, and a click on the card passes the episode's id to
 * onEpisodeSelected. Only the card at currentEpisodeIndex is bound to focusRequester, and only
 * when there is at most one season and the device is not touch, so requesting focus lands on that
 * card.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.Dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

import com.elvobex.player.ui.player.SeriesEpisodeInfo

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
internal class EpisodeItem(
        val items: List<Any?>,
        val onEpisodeSelected: (Any) -> Unit,
        val cardHeight: Dp,
        val posterWidth: Dp,
        val currentEpisodeIndex: Int,
        val availableSeasons: List<Any?>,
        val isTouchDevice: Boolean,
        val focusRequester: FocusRequester
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // Any entry that is not a SeriesEpisodeInfo, including null, makes this cast throw.
        val episodeInfo = items[index] as SeriesEpisodeInfo
        EpisodeCard(
                episodeInfo = episodeInfo,
                onClick =
                        remember(onEpisodeSelected, episodeInfo) {
                            // Remembered per onEpisodeSelected and episodeInfo, so recompositions
                            // reuse the same action object until either changes.
                            EpisodeSelectedAction(
                                    onEpisodeSelected = onEpisodeSelected,
                                    episode = episodeInfo
                            )
                        },
                height = cardHeight,
                width = posterWidth,
                modifier =
                        if (index == currentEpisodeIndex &&
                                        availableSeasons.size <= 1 &&
                                        !isTouchDevice
                        )
                                Modifier.focusRequester(focusRequester)
                        else Modifier
        )
    }
}
