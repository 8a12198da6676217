package com.elvobex.player.ui.home

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

/** Last item of the recent recordings row: the "view all recordings" card. */
internal class RecentRecordingsViewAllItem(private val onViewAllClick: () -> Unit) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope) {
        // The item scope is unused; the card only needs the click callback.
        ViewAllRecordingsCard(onViewAllClick)
    }
}
