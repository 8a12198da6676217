package com.elvobex.player.ui.main

import androidx.compose.ui.geometry.Offset

/**
 * Adapts a no-argument click to an Offset callback and ignores the tap position.
 */
private class DrawerNavigationItemClick(private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = onClick()
}
