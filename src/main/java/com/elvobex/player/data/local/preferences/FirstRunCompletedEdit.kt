/*
 * Marks the first run as finished by setting the first-run flag in the given preferences to false.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class FirstRunCompletedEdit {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.Keys.IS_FIRST_RUN] = false
    }
}
