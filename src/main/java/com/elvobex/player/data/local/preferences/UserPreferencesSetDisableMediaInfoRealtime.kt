/*
 * Records whether realtime media info is disabled, storing the boolean as given under its key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setDisableMediaInfoRealtime(disabled: Boolean) {
    this[UserPreferences.Keys.DISABLE_MEDIA_INFO_REALTIME] = disabled
}
