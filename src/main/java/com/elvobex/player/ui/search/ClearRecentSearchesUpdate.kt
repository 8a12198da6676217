/*
 * DataStore edit step that deletes the whole recent-searches entry, so later reads fall back to an
 * empty list.
 */
package com.elvobex.player.ui.search

import androidx.datastore.preferences.core.MutablePreferences

class ClearRecentSearchesUpdate : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences): Unit {
        preferences.remove(SearchViewModel.RECENT_SEARCHES_KEY)
    }
}
