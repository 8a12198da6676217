package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Aplica el query con un pequeño retardo para no filtrar la lista en cada
 * pulsación.
 */
internal suspend fun debounceSearchQuery(
    searchQuery: MutableState<String>,
    debouncedQuery: MutableState<String>,
    isSearching: MutableState<Boolean>
) {
    // If the coroutine is cancelled during the 600 ms delay, neither state changes.
    delay(600L)
    // The query is read after the delay, so only the latest value is applied.
    debouncedQuery.value = searchQuery.value
    isSearching.value = false
}
