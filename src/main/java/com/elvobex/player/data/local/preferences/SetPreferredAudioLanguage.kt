/*
 * Stores the preferred audio language string exactly as given, with no validation here.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreferredAudioLanguage(language: String) {
    set(UserPreferences.Keys.PREFERRED_AUDIO_LANGUAGE, language)
}
