/*
 * Saves the recording end buffer in minutes, clamped to 0–60, so 90 is stored as 60 and -5 as 0.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setRecordingEndBufferMinutes(minutes: Int) {
    set(UserPreferences.Keys.RECORDING_END_BUFFER_MINUTES, minutes.coerceIn(0, 60))
}
