package com.elvobex.player.ui.vod

import com.elvobex.player.data.local.database.dao.MovieCategoryInfo

// ── Category grid key ────────────────────────────────────────────────────────

/** Returns a stable per-category key string. */
internal class MovieCategoryKey : (MovieCategoryInfo) -> Any {
    /**
     * Keyed on categoryId alone, so renaming a category keeps its grid key.
     */
    override fun invoke(info: MovieCategoryInfo) =
        "movie_category_${info.categoryId}"
}
