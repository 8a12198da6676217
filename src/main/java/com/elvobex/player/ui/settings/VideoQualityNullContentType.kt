/*
 * Returns null for any video quality and ignores its argument.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.VideoQuality

object VideoQualityNullContentType : Function1<VideoQuality, Nothing?> {
    override fun invoke(quality: VideoQuality): Nothing? {
        return null
    }
}
