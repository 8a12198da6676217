/*
 * Takes a series entity and returns without effect, for callers needing a handler.
 */
package com.elvobex.player.ui.search

import com.elvobex.player.data.local.database.entity.SeriesEntity

/** No-op series selection callback. */
internal object SearchResultsSeriesNoOp : (SeriesEntity) -> Unit {
    override fun invoke(series: SeriesEntity) {
    }
}
