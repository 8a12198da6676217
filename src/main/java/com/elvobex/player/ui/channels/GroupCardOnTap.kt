/*
 * Adapts a no-argument click handler to a tap callback and discards the tap offset.
 */
package com.elvobex.player.ui.channels

internal class GroupCardOnTap(private val onClick: () -> Unit) : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(offset: androidx.compose.ui.geometry.Offset) = onClick()
}
