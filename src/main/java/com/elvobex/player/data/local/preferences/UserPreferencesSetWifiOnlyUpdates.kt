/*
 * Writes the Wi-Fi-only-updates flag as a Boolean into the given mutable preferences under its
 * key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun setWifiOnlyUpdates(preferences: MutablePreferences, wifiOnly: Boolean) {
            preferences[UserPreferences.Keys.WIFI_ONLY_UPDATES] = wifiOnly
        }
