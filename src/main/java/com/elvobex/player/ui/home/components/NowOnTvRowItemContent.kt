/*
 * Draws the item at a given index as a NowOnTvCard and creates a NowOnTvRowItemClick for each
 * card, so a click reports that card's channel to onItemClick. The scope argument is not used.
 */
package com.elvobex.player.ui.home.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.ui.home.NowOnTvItem

internal class NowOnTvRowItemContent(
    private val items: List<NowOnTvItem>,
    private val firstItemFocusRequester: FocusRequester?,
    private val onItemClick: (Channel) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: TvLazyListItemScope,
        index: Int
    ) {
        val item = items[index]
        // Only index 0 gets focusRequester, and only when a requester is supplied; every other
        // card gets the empty Modifier.
        val modifier = Modifier
            .then(if (index == 0 && firstItemFocusRequester != null) Modifier.focusRequester(firstItemFocusRequester) else Modifier)
        
        NowOnTvCard(
            item = item,
            onClick = NowOnTvRowItemClick(onItemClick, item),
            modifier = modifier
        )
    }
}
