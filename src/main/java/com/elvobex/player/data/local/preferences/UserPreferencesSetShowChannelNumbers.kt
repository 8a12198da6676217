/*
 * Stores the show-channel-numbers flag as a Boolean under its key in the given mutable
 * preferences.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setShowChannelNumbers(preferences: MutablePreferences, show: Boolean) {
            preferences[UserPreferences.Keys.SHOW_CHANNEL_NUMBERS] = show
        }
