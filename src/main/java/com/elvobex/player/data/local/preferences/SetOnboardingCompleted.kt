/*
 * Writes the onboarding-completed flag into mutable DataStore preferences, replacing any earlier
 * value.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setOnboardingCompleted(completed: Boolean) {
    set(UserPreferences.Keys.ONBOARDING_COMPLETED, completed)
}
