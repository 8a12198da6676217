/*
 * Maps each preferences snapshot to the recording start buffer in minutes, emitting 2 when the key
 * is missing, matching UserPreferencesDataFlow's default, and passing any stored Int through
 * unchanged.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import com.elvobex.player.data.local.preferences.UserPreferences.Keys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class RecordingStartBufferMinutesFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.map { prefs -> prefs[Keys.RECORDING_START_BUFFER_MINUTES] ?: 2 }.collect(collector)
    }
}
