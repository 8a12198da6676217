/*
 * Stores how many recent channels may be kept, clamped to a fixed range.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class MaxRecentChannelsEdit(private val max: Int) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Values are clamped to 5..100, so 3 is stored as 5, 250 as 100, and 40 unchanged.
        preferences[UserPreferences.Keys.MAX_RECENT_CHANNELS] = max.coerceIn(5, 100)
    }
}
