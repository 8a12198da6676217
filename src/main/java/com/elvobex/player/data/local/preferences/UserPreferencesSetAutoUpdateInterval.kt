/*
 * Saves the update interval in hours clamped to 1..168, so 0 becomes 1 and 200 becomes 168.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun setAutoUpdateIntervalEdit(preferences: MutablePreferences, hours: Int) {
    val key = UserPreferences.Keys.AUTO_UPDATE_INTERVAL_HOURS
    preferences[key] = hours.coerceIn(1, 168)
}
