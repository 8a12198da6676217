/*
 * Stores whether channels that have no streams should be hidden, overwriting any earlier value of
 * this flag.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal class HideChannelsWithoutStreamsEdit(private val hide: Boolean) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[UserPreferences.Keys.HIDE_CHANNELS_WITHOUT_STREAMS] = hide
    }
}
