package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity

/**
 * Sort key that places favorite movies first.
 */
class MovieFavoriteKey : (MovieEntity) -> Comparable<*> {
    override fun invoke(it: MovieEntity): Comparable<*> {
        // false sorts before true, so favorites (false) come first.
        return !it.isFavorite
    }
}
