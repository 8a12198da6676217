package com.elvobex.player.ui.main

import androidx.compose.foundation.lazy.LazyListScope
import com.elvobex.player.data.local.database.entity.StreamFailureEntity

/**
 * Helper para renderizar una lista de fallos dentro de un LazyListScope
 */
private class FailureHistoryLazyList(
    private val failures: List<StreamFailureEntity>
) : (LazyListScope) -> Unit {

    /**
     * Builds one FailureListItem row per failure, keyed by position, for plain Compose lazy lists.
     * An empty list adds nothing.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(failures.size) { index ->
            FailureListItem(entity = failures[index])
        }
    }
}
