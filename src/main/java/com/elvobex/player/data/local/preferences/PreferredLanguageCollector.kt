/*
 * Maps each Preferences snapshot to its preferred-language string and passes it downstream,
 * emitting an empty string when the key is unset.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class PreferredLanguageCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[UserPreferences.Keys.PREFERRED_LANGUAGE] ?: "")
    }
}
