/*
 * Stores the subtitle style as its enum constant name string under its key in the given mutable
 * preferences.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setSubtitleStyle(preferences: MutablePreferences, style: SubtitleStyle) {
            preferences[UserPreferences.Keys.SUBTITLE_STYLE] = style.name
        }
