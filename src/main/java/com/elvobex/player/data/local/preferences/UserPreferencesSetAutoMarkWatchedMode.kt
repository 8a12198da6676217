/*
 * Saves the auto-mark mode as the enum constant's name string, not as its ordinal.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun setAutoMarkWatchedModeEdit(preferences: MutablePreferences, mode: AutoMarkWatchedMode) {
    val key = UserPreferences.Keys.AUTO_MARK_WATCHED_MODE
    preferences[key] = mode.name
}
