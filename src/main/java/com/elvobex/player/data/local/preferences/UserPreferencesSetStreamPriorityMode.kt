/*
 * Stores the stream priority mode as its enum constant name, so renaming a constant changes the
 * string that gets written.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setStreamPriorityMode(preferences: MutablePreferences, mode: StreamPriorityMode) {
            preferences[UserPreferences.Keys.STREAM_PRIORITY_MODE] = mode.name
        }
