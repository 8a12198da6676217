/*
 * Turns a video quality into its enum constant name; for example, BALANCED gives "BALANCED", and
 * each constant's name differs.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.VideoQuality

object VideoQualityName : Function1<com.elvobex.player.data.local.preferences.VideoQuality, String> {
    override fun invoke(quality: com.elvobex.player.data.local.preferences.VideoQuality): String {
        return quality.name
    }
}
