/*
 * Adapts a per-quality content type function to lookup by index; for example, index 1 gives
 * contentType(items[1]).
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.VideoQuality

class VideoQualityItemContentType(
    private val contentType: Function1<VideoQuality, Any?>,
    private val items: List<VideoQuality>
) : Function1<Int, Any?> {
    operator override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
