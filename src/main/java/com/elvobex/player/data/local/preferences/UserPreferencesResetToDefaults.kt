/*
 * Removes every entry from the preferences being edited, not only the known keys.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

suspend internal fun resetToDefaultsEdit(preferences: MutablePreferences) {
    preferences.clear()
}
