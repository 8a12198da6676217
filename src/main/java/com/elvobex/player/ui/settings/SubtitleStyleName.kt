/*
 * Turns a subtitle style into its enum constant name; for example, OUTLINED gives "OUTLINED", and
 * each constant's name differs.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleStyle

object SubtitleStyleName : Function1<com.elvobex.player.data.local.preferences.SubtitleStyle, String> {
    override fun invoke(style: com.elvobex.player.data.local.preferences.SubtitleStyle): String {
        return style.name
    }
}
