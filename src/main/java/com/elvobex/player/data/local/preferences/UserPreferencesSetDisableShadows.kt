/*
 * Writes the disable-shadows flag into the MutablePreferences, overwriting any earlier value for
 * that key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDisableShadows(disabled: Boolean) {
    this[UserPreferences.Keys.DISABLE_SHADOWS] = disabled
}
