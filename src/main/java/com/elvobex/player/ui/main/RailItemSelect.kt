/*
 * Binds one destination to the shared selection callback, so the rail item's click handler takes
 * no arguments.
 */
package com.elvobex.player.ui.main

private class RailItemSelect(
    private val onDestinationSelected: (MainDestination) -> Unit,
    private val destination: MainDestination,
) : () -> Unit {
    override fun invoke() = onDestinationSelected(destination)
}
