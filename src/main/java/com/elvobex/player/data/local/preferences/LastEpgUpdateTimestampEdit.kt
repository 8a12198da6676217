/*
 * Records the given timestamp as the last EPG update time, replacing any earlier value under that
 * key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class LastEpgUpdateTimestampEdit(private val timestamp: Long) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.Keys.LAST_EPG_UPDATE_TIMESTAMP] = timestamp
    }
}
