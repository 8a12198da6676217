/*
 * Stores the number of consecutive stream failures allowed in the given preferences.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class MaxConsecutiveStreamFailuresEdit(private val maxFailures: Int) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // The value is written unchanged, with no clamping, unlike the recent-channel limit.
        preferences[UserPreferences.Keys.MAX_CONSECUTIVE_STREAM_FAILURES] = maxFailures
    }
}
