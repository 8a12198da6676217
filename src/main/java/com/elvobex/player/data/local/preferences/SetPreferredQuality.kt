/*
 * Persists the preferred video quality as its enum constant name, so the stored text depends on
 * that name.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPreferredQuality(quality: VideoQuality) {
    set(UserPreferences.Keys.PREFERRED_QUALITY, quality.name)
}
