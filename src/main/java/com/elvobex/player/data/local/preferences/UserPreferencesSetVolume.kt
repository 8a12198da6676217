/*
 * Clamps the volume to the range 0 to 1 before storing it, so 1.5 is saved as 1.0 and -0.2 as 0.0.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setVolume(preferences: MutablePreferences, volume: Float) {
            val coerced = volume.coerceIn(0f, 1f)
            preferences[UserPreferences.Keys.VOLUME] = coerced
        }
