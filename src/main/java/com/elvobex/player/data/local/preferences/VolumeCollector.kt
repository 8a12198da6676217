/*
 * Forwards the stored volume from each preference snapshot it receives to a wrapped Float
 * collector.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector

class VolumeCollector<T>(
    private val collector: FlowCollector<Float>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be MutablePreferences, otherwise this cast throws.
        val preferences = value as MutablePreferences
        // A missing key is forwarded as 1.0f.
        collector.emit(preferences[UserPreferences.Keys.VOLUME] ?: 1.0f)
    }
}
