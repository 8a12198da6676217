/*
 * Adapts a no-argument click callback to an Offset-taking handler and ignores the position.
 */
package com.elvobex.player.ui.search

import androidx.compose.ui.geometry.Offset

internal class StreamResultCardClickHandler(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = onClick()
}
