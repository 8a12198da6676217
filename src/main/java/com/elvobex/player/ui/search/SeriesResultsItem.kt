/*
 * Draws the series at a list index as a SeriesResultCard, with a SeriesItemClickHandler built from
 * onSeriesClick and that series as its click handler.
 */
package com.elvobex.player.ui.search

import androidx.compose.runtime.Composable
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.elvobex.player.data.local.database.entity.SeriesEntity

internal class SeriesResultsItem(
    private val items: List<Any?>,
    private val onSeriesClick: (SeriesEntity) -> Unit
) {
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The cast throws ClassCastException unless items holds a SeriesEntity at this index.
        val series = items[index] as SeriesEntity
        SeriesResultCard(
            series = series,
            onClick = SeriesItemClickHandler(onSeriesClick, series)
        )
    }
}
