/*
 * Writes the resolution Int into the given mutable preferences as passed, with no range check
 * applied.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setSpecificResolution(preferences: MutablePreferences, resolution: Int) {
            preferences[UserPreferences.Keys.SPECIFIC_RESOLUTION] = resolution
        }
