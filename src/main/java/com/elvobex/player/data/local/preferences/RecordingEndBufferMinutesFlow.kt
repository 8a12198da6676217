/*
 * Maps each preferences snapshot to the recording end buffer in minutes, emitting 5 when the key
 * is missing, matching UserPreferencesDataFlow's default, and passing any stored Int through
 * unchanged.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import com.elvobex.player.data.local.preferences.UserPreferences.Keys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class RecordingEndBufferMinutesFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.map { prefs -> prefs[Keys.RECORDING_END_BUFFER_MINUTES] ?: 5 }.collect(collector)
    }
}
