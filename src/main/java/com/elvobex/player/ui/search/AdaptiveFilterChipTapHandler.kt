/*
 * Adapts a no-argument click callback into an Offset-taking function that ignores the position.
 */
package com.elvobex.player.ui.search

import androidx.compose.ui.geometry.Offset

internal class AdaptiveFilterChipTapHandler(
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(pos: Offset) = onClick()
}
