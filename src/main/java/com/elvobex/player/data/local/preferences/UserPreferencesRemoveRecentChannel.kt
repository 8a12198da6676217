/*
 * Removes one channel ID, matched as its string form, from the recent set, and writes nothing if
 * no set is stored.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun removeRecentChannelEdit(preferences: MutablePreferences, channelId: Long) {
    val key = UserPreferences.Keys.RECENT_CHANNEL_IDS
    val current = preferences[key]?.toMutableSet() ?: return
    current.remove(channelId.toString())
    preferences[key] = current
}
