package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.SeriesEntity

// Favorites yield false and therefore sort first.
internal object UnfavoriteSeriesSelector : (SeriesEntity) -> Comparable<*> {
    /**
     * Boolean orders false before true, so the negation puts favorites first.
     */
    override fun invoke(series: SeriesEntity) = !series.isFavorite
}
