/*
 * Persists the recording storage location as its enum constant name string, so the stored text
 * depends on that constant's name.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences
import com.elvobex.player.domain.model.StorageLocation

internal fun MutablePreferences.setRecordingStorageLocation(location: StorageLocation) {
    set(UserPreferences.Keys.RECORDING_STORAGE_LOCATION, location.name)
}
