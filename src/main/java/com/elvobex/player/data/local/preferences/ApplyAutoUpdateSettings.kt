/*
 * Writes only the auto-update settings passed as non-null into the given MutablePreferences, so
 * keys for null arguments keep their stored values.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun applyAutoUpdateSettings(
    preferences: MutablePreferences,
    autoUpdateLists: Boolean?,
    autoUpdateEpg: Boolean?,
    intervalHours: Int?,
    wifiOnly: Boolean?
) {
    autoUpdateLists?.let { preferences[UserPreferences.Keys.AUTO_UPDATE_LISTS] = it }
    autoUpdateEpg?.let { preferences[UserPreferences.Keys.AUTO_UPDATE_EPG] = it }
    intervalHours?.let {
        // The interval is clamped to 1..168 hours, so 0 is stored as 1 and 200 as 168.
        preferences[UserPreferences.Keys.AUTO_UPDATE_INTERVAL_HOURS] = it.coerceIn(1, 168)
    }
    wifiOnly?.let { preferences[UserPreferences.Keys.WIFI_ONLY_UPDATES] = it }
}
