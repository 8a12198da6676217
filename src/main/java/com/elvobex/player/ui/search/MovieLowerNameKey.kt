/*
 * Sort key that orders movies alphabetically by name, treating upper and lower case alike.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity

class MovieLowerNameKey : (MovieEntity) -> Comparable<*> {
    override fun invoke(it: MovieEntity): Comparable<*> {
        return it.name.lowercase()
    }
}
