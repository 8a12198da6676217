/*
 * Renders one TV lazy-list item as a FeaturedChannelCard, passes the badge flags through, and
 * reports clicks with that item's card data.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope

internal class ItemContentFunction(
    private val items: List<Any>,
    private val showFavoriteBadge: Boolean,
    private val showLiveBadge: Boolean,
    private val showStreamCount: Boolean,
    private val showQualityBadge: Boolean,
    private val onChannelClick: (ChannelCardData) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The cast throws if the item is not ChannelCardData, and index must be within items.
        val card = items[index] as ChannelCardData
        FeaturedChannelCard(
            data = card,
            onClick = { onChannelClick(card) },
            showFavoriteBadge = showFavoriteBadge,
            showLiveBadge = showLiveBadge,
            showStreamCount = showStreamCount,
            showQualityBadge = showQualityBadge
        )
    }
}
