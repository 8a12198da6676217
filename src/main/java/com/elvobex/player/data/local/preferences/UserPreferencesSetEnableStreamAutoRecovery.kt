/*
 * Records whether stream auto-recovery is enabled, writing the boolean into the MutablePreferences
 * under its key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setEnableStreamAutoRecovery(enabled: Boolean) {
    this[UserPreferences.Keys.ENABLE_STREAM_AUTO_RECOVERY] = enabled
}
