/*
 * Adapts a per-quality key function to lookup by index, so index i returns key(items[i]).
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.VideoQuality

class VideoQualityItemKey(
    private val key: Function1<VideoQuality, Any>,
    private val items: List<VideoQuality>
) : Function1<Int, Any> {
    operator override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
