/*
 * Writes the external-storage choice as a Boolean into the given mutable preferences under its
 * key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setUseExternalStorage(preferences: MutablePreferences, useExternal: Boolean) {
            preferences[UserPreferences.Keys.USE_EXTERNAL_STORAGE] = useExternal
        }
