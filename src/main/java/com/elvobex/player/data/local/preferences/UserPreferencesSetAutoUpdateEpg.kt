/*
 * Writes the given EPG auto-update flag into the edited preferences, replacing any earlier value.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun setAutoUpdateEpgEdit(preferences: MutablePreferences, enabled: Boolean) {
    val key = UserPreferences.Keys.AUTO_UPDATE_EPG
    preferences[key] = enabled
}
