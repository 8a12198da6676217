package com.elvobex.player.ui.search

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Moves the query to the front of the recent searches, keeping at most 15 entries.
 */
class SaveRecentSearchUpdate(private val query: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        val current = preferences[SearchViewModel.RECENT_SEARCHES_KEY]?.toMutableList() ?: mutableListOf()
        // Removing first keeps a repeated query from appearing twice.
        current.remove(query)
        current.add(0, query)
        // With 15 stored entries and a new query, the new query is kept first and the oldest one
        // is dropped.
        preferences[SearchViewModel.RECENT_SEARCHES_KEY] = current.take(15).toSet()
    }
}
