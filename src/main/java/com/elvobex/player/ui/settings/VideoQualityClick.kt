/*
 * Binds one video quality to a change callback; calling the object reports that quality to the
 * callback.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.VideoQuality

class VideoQualityClick(
    private val onVideoQualityChange: (VideoQuality) -> Unit,
    private val quality: VideoQuality
) : () -> Unit {
    operator override fun invoke() {
        onVideoQualityChange(quality)
    }
}
