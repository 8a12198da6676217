/*
 * Writes the disable-animations flag into the MutablePreferences, overwriting any value already
 * under that key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDisableAnimations(disabled: Boolean) {
    this[UserPreferences.Keys.DISABLE_ANIMATIONS] = disabled
}
