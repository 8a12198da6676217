/*
 * Binds one subtitle style to a change callback; calling the object reports that style to the
 * callback.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleStyle

class SubtitleStyleClick(
    private val onSubtitleStyleChange: (SubtitleStyle) -> Unit,
    private val style: SubtitleStyle
) : () -> Unit {
    operator override fun invoke() {
        onSubtitleStyleChange(style)
    }
}
