/*
 * Adapts a no-argument click handler to a tap callback that ignores the offset.
 */
package com.elvobex.player.ui.channels

internal class IptvStreamCardClick(private val onClick: () -> Unit) : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(offset: androidx.compose.ui.geometry.Offset) = onClick()
}
