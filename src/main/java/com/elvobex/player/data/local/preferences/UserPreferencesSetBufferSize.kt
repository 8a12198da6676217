/*
 * Stores the buffer size in milliseconds, clamped to 5000..120000, so 200000 is saved as 120000.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setBufferSize(bufferMs: Int) {
    this[UserPreferences.Keys.BUFFER_SIZE_MS] = bufferMs.coerceIn(5000, 120000)
}
