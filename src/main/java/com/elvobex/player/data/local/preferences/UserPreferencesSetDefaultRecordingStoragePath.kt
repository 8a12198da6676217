/*
 * Stores the default recording storage path string exactly as given, without checking or
 * normalizing it.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDefaultRecordingStoragePath(path: String) {
    this[UserPreferences.Keys.DEFAULT_RECORDING_STORAGE_PATH] = path
}
