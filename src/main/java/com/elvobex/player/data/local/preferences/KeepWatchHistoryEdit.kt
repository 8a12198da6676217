/*
 * Stores whether watch history should be kept, overwriting any earlier value of this flag in the
 * preferences.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class KeepWatchHistoryEdit(private val keep: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.Keys.KEEP_WATCH_HISTORY] = keep
    }
}
