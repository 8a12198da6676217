/*
 * Adapts a no-argument click callback to an Offset handler, ignoring the position.
 */
package com.elvobex.player.ui.vod.detail

import androidx.compose.ui.geometry.Offset

internal class EpisodeRowClickAction(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
