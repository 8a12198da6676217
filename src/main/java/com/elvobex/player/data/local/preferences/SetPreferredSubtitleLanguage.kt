/*
 * Stores the preferred subtitle language string exactly as given, with no validation here.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreferredSubtitleLanguage(language: String) {
    set(UserPreferences.Keys.PREFERRED_SUBTITLE_LANGUAGE, language)
}
