package com.elvobex.player.ui.search

import com.elvobex.player.domain.model.Channel

/**
 * Sort key that places favorite channels first.
 */
class ChannelFavoriteKey : (Channel) -> Comparable<*> {
    override fun invoke(it: Channel): Comparable<*> {
        // false sorts before true, so favorites (false) come first.
        return !it.isFavorite
    }
}
