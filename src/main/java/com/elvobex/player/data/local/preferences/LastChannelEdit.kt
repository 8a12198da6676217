package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class LastChannelEdit(private val channelId: Long) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        val keys = UserPreferences.Keys

        preferences[keys.LAST_CHANNEL_ID] = channelId

        // Update recent channels
        val currentRecent = (preferences[keys.RECENT_CHANNEL_IDS]?.toMutableSet() ?: mutableSetOf())
        // Defaults to 20 recent channels when no limit has been saved.
        val maxRecent = preferences[keys.MAX_RECENT_CHANNELS] ?: 20

        // Remove if already exists (to move to top)
        currentRecent.remove(channelId.toString())
        currentRecent.add(channelId.toString())

        // Trim if too many, keeping the most recently added entries
        if (currentRecent.size > maxRecent) {
            // Drops the oldest entries from the front, e.g. 21 ids with limit 20 drops one.
            preferences[keys.RECENT_CHANNEL_IDS] = currentRecent.drop(currentRecent.size - maxRecent).toSet()
        } else {
            preferences[keys.RECENT_CHANNEL_IDS] = currentRecent
        }
    }
}
