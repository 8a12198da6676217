package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState

// Destination selected in mobile drawer: calls onDestinationSelected and closes drawer
private class MobileDestinationSelected(
    private val onDestinationSelected: (MainDestination) -> Unit,
    private val isDrawerOpen: MutableState<Boolean>,
) : (MainDestination) -> Unit {
    /**
     * Navigation runs before the drawer closes; if onDestinationSelected throws, the drawer stays
     * open.
     */
    override fun invoke(dest: MainDestination) {
        onDestinationSelected(dest)
        isDrawerOpen.value = false
    }
}
