/*
 * Forwards the chosen destination to the callback first, then collapses the tablet drawer by
 * setting isDrawerExpanded to false.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState

// Tablet destination selected: calls onDestinationSelected and closes drawer
private class TabletDestinationSelected(
    private val onDestinationSelected: (MainDestination) -> Unit,
    private val isDrawerExpanded: MutableState<Boolean>,
) : (MainDestination) -> Unit {
    override fun invoke(dest: MainDestination) {
        onDestinationSelected(dest)
        isDrawerExpanded.value = false
    }
}
