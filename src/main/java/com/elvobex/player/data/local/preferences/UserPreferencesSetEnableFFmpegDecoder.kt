/*
 * Stores whether the FFmpeg decoder is enabled, writing the boolean unchanged under its key.
 */
package com.elvobex.player.data.local.preferences

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setEnableFFmpegDecoder(enabled: Boolean) {
    this[UserPreferences.Keys.ENABLE_FFMPEG_DECODER] = enabled
}
