package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.SeriesEntity

// Names starting with the query yield false and therefore sort first.
internal class SeriesNameNotStartingWith(private val lowerQuery: String) : (SeriesEntity) -> Comparable<*> {
    /**
     * Callers must pass lowerQuery already lowercased; only the name is lowercased.
     */
    override fun invoke(series: SeriesEntity) = !series.name.lowercase().startsWith(lowerQuery)
}
