/*
 * Collector that pulls the recent-searches set out of each preferences snapshot and passes it
 * downstream as a list.
 */
package com.elvobex.player.ui.search

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RecentSearchesMapCollector(private val downstream: FlowCollector<List<String>>) : FlowCollector<Preferences> {
    override suspend fun emit(`value`: Preferences): Unit {
        val preferences = `value`
        // A missing key becomes an empty list, so clearing still emits.
        val searches = preferences[SearchViewModel.RECENT_SEARCHES_KEY] ?: emptySet()
        downstream.emit(searches.toList())
    }
}
