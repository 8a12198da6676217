/*
 * Resets search state at once: the typed and debounced queries both become empty and isSearching
 * becomes false, with no delay.
 */
package com.elvobex.player.ui.common.components

import androidx.compose.runtime.MutableState

internal class ClearSearchAction(
    private val searchQuery: MutableState<String>,
    private val debouncedQuery: MutableState<String>,
    private val isSearching: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        searchQuery.value = ""
        debouncedQuery.value = ""
        isSearching.value = false
    }
}
