/*
 * Saves the chosen DecoderPreference under its key as the enum constant's name string, not its
 * ordinal.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDecoderPreference(preference: DecoderPreference) {
    this[UserPreferences.Keys.DECODER_PREFERENCE] = preference.name
}
