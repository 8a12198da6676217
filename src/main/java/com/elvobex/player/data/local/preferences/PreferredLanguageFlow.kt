/*
 * Wraps a Preferences flow so that collecting it yields the preferred language, routing each
 * emission through PreferredLanguageCollector to the caller's collector.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferredLanguageFlow(
    private val flow: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(PreferredLanguageCollector(collector))
    }
}
