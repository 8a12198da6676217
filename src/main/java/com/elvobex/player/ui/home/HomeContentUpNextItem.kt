/*
 * Adds the up-next episode row as a keyed lazy-list item, taking its episodes from the home UI
 * state.
 */
package com.elvobex.player.ui.home

import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.R
import com.elvobex.player.ui.common.components.ContinueWatchingRow

/**
 * HomeContent "upNext" row.
 */
internal fun TvLazyListScope.homeContentUpNextItem(
    uiState: HomeUiState,
    onEpisodeClick: (Long, Long?) -> Unit,
    onNavigateToVod: () -> Unit
) {
    item(key = "upNextRow") {
        // Episode taps go through HomeScreenContentEpisodeClickHandler, which forwards the episode
        // id and its possibly null series id. View all opens the VOD screen.
        ContinueWatchingRow(
            title = stringResource(R.string.home_up_next).let { "⏭️ $it" },
            episodes = uiState.upNextEpisodes,
            onEpisodeClick = HomeScreenContentEpisodeClickHandler(onEpisodeClick),
            onViewAllClick = onNavigateToVod
        )
    }
}
