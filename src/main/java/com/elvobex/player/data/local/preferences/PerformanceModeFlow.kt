/*
 * Turns a stream of preference snapshots into a stream of the performance-mode toggle, emitting
 * once for each upstream snapshot.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow for performance mode toggle.
 */
class PerformanceModeFlow(
    private val flow: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Equal values repeat unfiltered, and a missing key emits false.
        flow.collect { preferences ->
            collector.emit(preferences[UserPreferences.Keys.PERFORMANCE_MODE] ?: false)
        }
    }
}
