/*
 * Saves the recording start buffer in minutes, clamped to 0–30, so 45 is stored as 30 and -2 as 0.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setRecordingStartBufferMinutes(minutes: Int) {
    set(UserPreferences.Keys.RECORDING_START_BUFFER_MINUTES, minutes.coerceIn(0, 30))
}
