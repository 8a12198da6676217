/*
 * Writes the disable-blur flag into the MutablePreferences, replacing whatever boolean the key
 * held before.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDisableBlur(disabled: Boolean) {
    this[UserPreferences.Keys.DISABLE_BLUR] = disabled
}
