/*
 * Closes the mobile drawer on any tap by setting the shared open state to false, ignoring the tap
 * offset.
 */
package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class MobileDrawerScrimClick(
    private val isDrawerOpen: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        isDrawerOpen.value = false
    }
}
