/*
 * Forwards the recording SMB config ID from each preference snapshot it receives to a wrapped Long
 * collector.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector

class RecordingSmbConfigIdCollector<T>(
    private val collector: FlowCollector<Long>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be MutablePreferences, otherwise this cast throws, and a missing ID is
        // forwarded as 0.
        val preferences = value as MutablePreferences
        collector.emit(preferences[UserPreferences.Keys.RECORDING_SMB_CONFIG_ID] ?: 0L)
    }
}
