/*
 * Click handler bound to one SubtitleSize that passes that size to onSubtitleSizeChange when
 * invoked.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.data.local.preferences.SubtitleSize

internal class SubtitleSizeClick(
    private val onSubtitleSizeChange: (SubtitleSize) -> Unit,
    private val size: SubtitleSize
) : () -> Unit {
    override fun invoke() {
        this.onSubtitleSizeChange.invoke(this.size)
    }
}
