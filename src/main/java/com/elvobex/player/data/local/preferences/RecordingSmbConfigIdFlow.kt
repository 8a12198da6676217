/*
 * Turns a stream of preference snapshots into a stream of the recording SMB config ID, emitting
 * once for each upstream snapshot.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow for the recording SMB config ID (0 when unset).
 */
class RecordingSmbConfigIdFlow(
    private val flow: Flow<Preferences>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Equal IDs repeat unfiltered, so downstream sees one value for every snapshot.
        flow.collect { preferences ->
            collector.emit(preferences[UserPreferences.Keys.RECORDING_SMB_CONFIG_ID] ?: 0L)
        }
    }
}
