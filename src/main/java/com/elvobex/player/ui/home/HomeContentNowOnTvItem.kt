/*
 * Renders the now-on-TV channel row as the content of a lazy-list item that already exists, so it
 * must be called inside an item block rather than adding its own item. The caller supplies the
 * focus requester for the first card.
 */
package com.elvobex.player.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.R
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.home.components.NowOnTvRow

/**
 * HomeContent "nowOnTv" row, showing at most 14 channels.
 */
@Composable
internal fun TvLazyListItemScope.homeContentNowOnTvItem(
    uiState: HomeUiState,
    onChannelClick: (Channel) -> Unit,
    onNavigateToEpg: () -> Unit,
    firstItemFocusRequester: FocusRequester
) {
    // take(14) caps the row: 20 channels show 14, 3 show all 3, and an empty list gives an empty
    // row.
    NowOnTvRow(
        channels = uiState.nowOnTv.take(14),
        onChannelClick = onChannelClick,
        title = "📺 ${stringResource(R.string.now_on_tv)}",
        onViewGuideClick = onNavigateToEpg,
        autoFocusEnabled = true,
        firstItemFocusRequester = firstItemFocusRequester
    )
}
