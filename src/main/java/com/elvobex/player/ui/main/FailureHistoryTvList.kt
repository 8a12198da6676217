package com.elvobex.player.ui.main

import androidx.tv.foundation.lazy.list.TvLazyListScope
import com.elvobex.player.data.local.database.entity.StreamFailureEntity

/**
 * Helper para renderizar una lista de fallos dentro de un LazyListScope de TV.
 */
private class FailureHistoryTvList(
    private val failures: List<StreamFailureEntity>
) : (TvLazyListScope) -> Unit {

    /**
     * Builds the same per-failure rows as the plain LazyListScope variant, but for TV lazy lists.
     * An empty list adds nothing.
     */
    override fun invoke(lazyColumn: TvLazyListScope) {
        lazyColumn.items(failures.size) { index ->
            FailureListItem(entity = failures[index])
        }
    }
}
