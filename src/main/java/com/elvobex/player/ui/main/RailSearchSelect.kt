/*
 * Click handler that always selects MainDestination.Search, whatever the current destination is.
 */
package com.elvobex.player.ui.main

private class RailSearchSelect(
    private val onDestinationSelected: (MainDestination) -> Unit,
) : () -> Unit {
    override fun invoke() = onDestinationSelected(MainDestination.Search)
}
