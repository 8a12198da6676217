/*
 * Writes the subtitles-enabled flag as a Boolean into the given mutable preferences, replacing any
 * earlier value.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setSubtitlesEnabled(preferences: MutablePreferences, enabled: Boolean) {
            preferences[UserPreferences.Keys.SUBTITLES_ENABLED] = enabled
        }
