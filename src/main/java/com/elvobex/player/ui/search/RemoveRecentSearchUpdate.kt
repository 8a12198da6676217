/*
 * DataStore edit step that deletes one query from the recent-searches set and keeps the rest.
 */
package com.elvobex.player.ui.search

import androidx.datastore.preferences.core.MutablePreferences

class RemoveRecentSearchUpdate(private val query: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        // Copied into a mutable set for editing. A missing key ends up stored as an empty set.
        val current = preferences[SearchViewModel.RECENT_SEARCHES_KEY]?.toMutableSet() ?: mutableSetOf()
        current.remove(query)
        preferences[SearchViewModel.RECENT_SEARCHES_KEY] = current
    }
}
