/*
 * Saves the auto-mark percentage clamped to 1..100, so 0 becomes 1 and 150 becomes 100.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun setAutoMarkWatchedPercentageEdit(preferences: MutablePreferences, percentage: Int) {
    val key = UserPreferences.Keys.AUTO_MARK_WATCHED_PERCENTAGE
    preferences[key] = percentage.coerceIn(1, 100)
}
