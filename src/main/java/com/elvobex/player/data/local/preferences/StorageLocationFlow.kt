/*
 * Emits only the recording storage location from each preferences snapshot, parsing the stored
 * constant name with valueOf and yielding INTERNAL when the key is absent, the same rule
 * UserPreferencesDataFlow applies, so both agree.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import com.elvobex.player.data.local.preferences.UserPreferences.Keys
import com.elvobex.player.domain.model.StorageLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class StorageLocationFlow(private val upstream: Flow<Preferences>) : Flow<StorageLocation> {
    override suspend fun collect(collector: FlowCollector<StorageLocation>) {
        upstream.map { prefs ->
            prefs[Keys.RECORDING_STORAGE_LOCATION]?.let { StorageLocation.valueOf(it) } ?: StorageLocation.INTERNAL
        }.collect(collector)
    }
}
