/*
 * Sets the recent channel IDs to an empty set, leaving the key present rather than removed.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun clearRecentChannelsEdit(preferences: MutablePreferences) {
    val key = UserPreferences.Keys.RECENT_CHANNEL_IDS
    preferences[key] = emptySet()
}
