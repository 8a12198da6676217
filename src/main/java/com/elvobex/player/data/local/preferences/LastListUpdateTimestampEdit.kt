/*
 * Records the given timestamp as the time of the last list update, replacing any earlier value
 * under that key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class LastListUpdateTimestampEdit(private val timestamp: Long) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.Keys.LAST_LIST_UPDATE_TIMESTAMP] = timestamp
    }
}
