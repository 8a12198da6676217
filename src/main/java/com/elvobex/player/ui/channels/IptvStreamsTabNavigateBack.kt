/*
 * Runs the back-navigation handler on a tap and ignores the tap offset entirely.
 */
package com.elvobex.player.ui.channels

internal class IptvStreamsTabNavigateBack(private val onNavigateBack: () -> Unit) : (androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(offset: androidx.compose.ui.geometry.Offset) = onNavigateBack()
}
