/*
 * Writes the chosen failover level into the given mutable preferences, stored as its enum
 * constant's name.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class FailoverLevelEdit(private val level: FailoverLevel) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Because the name string is stored, renaming a constant changes what is written.
        preferences[UserPreferences.Keys.FAILOVER_LEVEL] = level.name
    }
}
