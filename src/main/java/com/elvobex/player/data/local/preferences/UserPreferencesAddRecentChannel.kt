package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun addRecentChannelEdit(preferences: MutablePreferences, channelId: Long) {
    val key = UserPreferences.Keys.RECENT_CHANNEL_IDS
    val maxKey = UserPreferences.Keys.MAX_RECENT_CHANNELS
    val current = preferences[key]?.toMutableSet() ?: mutableSetOf()
    // An unset limit falls back to 20 entries.
    val maxSize = preferences[maxKey] ?: 20

    // Remove if exists (to move to end/latest)
    current.remove(channelId.toString())
    // Append so the newest entry is last (insertion order is kept)
    current.add(channelId.toString())

    // Trim if exceeded
    if (current.size > maxSize) {
        // Keep the newest `maxSize` entries, which sit at the end
        val list = current.toList()
        // With 21 ids and a limit of 20, the first (oldest) id is dropped. A limit of 0 keeps
        // nothing.
        val kept = list.takeLast(maxSize).toSet()

        preferences[key] = kept
    } else {
        preferences[key] = current
    }
}
