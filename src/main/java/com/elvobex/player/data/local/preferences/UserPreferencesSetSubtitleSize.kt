/*
 * Stores the subtitle size as its enum constant name string in the given mutable preferences.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setSubtitleSize(preferences: MutablePreferences, size: SubtitleSize) {
            preferences[UserPreferences.Keys.SUBTITLE_SIZE] = size.name
        }
