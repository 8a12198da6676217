/*
 * Forwards the disable-blur toggle from each preference snapshot it receives to a wrapped Boolean
 * collector.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector

class DisableBlurCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be MutablePreferences, otherwise this cast throws.
        val preferences = value as MutablePreferences
        collector.emit(preferences[UserPreferences.Keys.DISABLE_BLUR] ?: false)
    }
}
