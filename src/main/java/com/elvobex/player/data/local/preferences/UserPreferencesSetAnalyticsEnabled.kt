/*
 * Writes the given analytics flag into the preferences being edited, overwriting any earlier
 * value.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun setAnalyticsEnabledEdit(preferences: MutablePreferences, enabled: Boolean) {
    val key = UserPreferences.Keys.ANALYTICS_ENABLED
    preferences[key] = enabled
}
