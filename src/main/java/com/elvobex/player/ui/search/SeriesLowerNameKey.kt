/*
 * Sort key that compares series by lowercased name, so ordering ignores letter case.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.SeriesEntity

internal object SeriesLowerNameKey : (SeriesEntity) -> Comparable<*> {
    override fun invoke(series: SeriesEntity) = series.name.lowercase()
}
