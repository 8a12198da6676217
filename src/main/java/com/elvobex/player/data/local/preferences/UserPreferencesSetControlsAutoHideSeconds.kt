/*
 * Stores the controls auto-hide delay in seconds, clamped to 2..30, so 0 is saved as 2.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setControlsAutoHideSeconds(seconds: Int) {
    this[UserPreferences.Keys.CONTROLS_AUTO_HIDE_SECONDS] = seconds.coerceIn(2, 30)
}
