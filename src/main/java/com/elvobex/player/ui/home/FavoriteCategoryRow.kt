/*
 * Groups channel cards under an optional favorite category, and keeps totalCount as its own field,
 * so it need not equal channels.size.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.domain.model.FavoriteCategory
import com.elvobex.player.ui.common.components.ChannelCardData

data class FavoriteCategoryRow(
    val category: FavoriteCategory?,
    val channels: List<ChannelCardData>,
    val totalCount: Int,
)
