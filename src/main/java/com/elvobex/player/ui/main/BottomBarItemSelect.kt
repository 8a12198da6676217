/*
 * Binds one destination to the shared selection callback, so the item's click handler needs no
 * arguments.
 */
package com.elvobex.player.ui.main

private class BottomBarItemSelect(
    private val onDestinationSelected: (MainDestination) -> Unit,
    private val destination: MainDestination,
) : () -> Unit {
    override fun invoke() = onDestinationSelected(destination)
}
