/*
 * Sorts favorite channels before non-favorites and treats channels with equal favorite status as
 * equal.
 */
package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Channel

/** Comparator for channels - favorites first. */
private object ChannelFavoriteComparator : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int {
        // Favorites first
        val aFav = a.isFavorite
        val bFav = b.isFavorite
        // The arguments are reversed because false sorts before true, which puts favorites first.
        if (aFav != bFav) return compareValues(bFav, aFav)
        return 0
    }
}
