/*
 * Stores the performance-mode flag, and when it is enabled also forces the animation, blur, shadow
 * and realtime media-info disable toggles on.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setPerformanceMode(enabled: Boolean) {
    set(UserPreferences.Keys.PERFORMANCE_MODE, enabled)
    // Disabling the mode leaves those four toggles unchanged; nothing here resets them.
    if (enabled) {
        set(UserPreferences.Keys.DISABLE_ANIMATIONS, true)
        set(UserPreferences.Keys.DISABLE_BLUR, true)
        set(UserPreferences.Keys.DISABLE_SHADOWS, true)
        set(UserPreferences.Keys.DISABLE_MEDIA_INFO_REALTIME, true)
    }
}
