/*
 * Gives each channel's id as its grid item key, so cards are matched by id across updates rather
 * than by position.
 */
package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.Channel

// ──────────────────────────────────────────────────────────────────────────────
// FavoritesGrid content classes
// ──────────────────────────────────────────────────────────────────────────────

internal object ChannelIdKey : (Channel) -> Any {
    override fun invoke(item: Channel) = item.id
}
