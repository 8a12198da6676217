/*
 * Flow that turns preferences snapshots into recent-search lists. Each collect wraps the caller's
 * collector in RecentSearchesMapCollector and then collects upstream.
 */
package com.elvobex.player.ui.search

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecentSearchesMappedFlow(private val upstream: Flow<Preferences>) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>): Unit {
        upstream.collect(RecentSearchesMapCollector(collector))
    }
}
