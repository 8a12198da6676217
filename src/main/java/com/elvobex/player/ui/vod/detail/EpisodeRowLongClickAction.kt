/*
 * Adapts a no-argument long-click callback to an Offset handler that ignores the position.
 */
package com.elvobex.player.ui.vod.detail

import androidx.compose.ui.geometry.Offset

internal class EpisodeRowLongClickAction(
    private val onLongClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onLongClick()
    }
}
