/*
 * Returns null for any subtitle style and ignores its argument.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleStyle

object SubtitleStyleNullContentType : Function1<SubtitleStyle, Nothing?> {
    override fun invoke(style: SubtitleStyle): Nothing? {
        return null
    }
}
