/*
 * Adapts a no-argument click callback into an Offset-taking handler by discarding the tap
 * position.
 */
package com.elvobex.player.ui.channels

import androidx.compose.ui.geometry.Offset

internal class PlaylistCategoryCardClick(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(
        offset: Offset,
    ) {
        onClick()
    }
}
