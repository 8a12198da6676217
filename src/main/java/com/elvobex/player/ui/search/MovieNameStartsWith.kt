package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity

/**
 * Sort key that places movies whose name starts with the query first.
 */
class MovieNameStartsWith(private val lowerQuery: String) : (MovieEntity) -> Comparable<*> {
    override fun invoke(it: MovieEntity): Comparable<*> {
        // Needs a lowercase query, since only the name is lowercased here.
        return !it.name.lowercase().startsWith(lowerQuery)
    }
}
