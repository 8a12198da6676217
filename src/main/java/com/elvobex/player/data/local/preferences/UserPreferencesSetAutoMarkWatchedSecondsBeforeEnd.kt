/*
 * Saves the seconds-before-end threshold with negatives raised to zero, so -5 is stored as 0.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun setAutoMarkWatchedSecondsBeforeEndEdit(preferences: MutablePreferences, seconds: Int) {
    val key = UserPreferences.Keys.AUTO_MARK_WATCHED_SECONDS_BEFORE_END
    preferences[key] = seconds.coerceAtLeast(0)
}
