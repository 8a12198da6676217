/*
 * Binds one series entity to a series click callback so it can be called with no arguments.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.SeriesEntity

internal class SeriesItemClickHandler(private val onSeriesClick: (SeriesEntity) -> Unit, private val seriesItem: SeriesEntity) : () -> Unit {
    override fun invoke() {
        onSeriesClick(seriesItem)
    }
}
