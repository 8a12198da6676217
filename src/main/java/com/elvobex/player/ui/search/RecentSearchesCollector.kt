/*
 * Collector that writes each emitted recent-searches list into the view model's UI state, keeping
 * only its first 15 entries.
 */
package com.elvobex.player.ui.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class RecentSearchesCollector(private val model: SearchViewModel) : FlowCollector<List<String>> {
    override suspend fun emit(`value`: List<String>): Unit {
        model._uiState.update { it.copy(recentSearches = `value`.take(15)) }
    }
}
