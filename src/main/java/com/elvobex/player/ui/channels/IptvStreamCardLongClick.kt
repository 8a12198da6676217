/*
 * Adapts a long-click handler to a gesture callback, ignoring where the press landed.
 */
package com.elvobex.player.ui.channels

internal class IptvStreamCardLongClick(private val onLongClick: () -> Unit) : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(offset: androidx.compose.ui.geometry.Offset) = onLongClick()
}
