/*
 * Accepts a movie entity and does nothing, filling a required selection slot.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.MovieEntity

/** No-op movie selection callback. */
internal object SearchResultsMovieNoOp : (MovieEntity) -> Unit {
    override fun invoke(movie: MovieEntity) {
    }
}
