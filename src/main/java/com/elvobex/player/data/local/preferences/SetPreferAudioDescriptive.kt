/*
 * Records whether audio-descriptive tracks are preferred, as a boolean in mutable DataStore
 * preferences.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreferAudioDescriptive(prefer: Boolean) {
    set(UserPreferences.Keys.PREFER_AUDIO_DESCRIPTIVE, prefer)
}
