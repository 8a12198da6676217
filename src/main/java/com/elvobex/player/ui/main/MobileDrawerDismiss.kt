package com.elvobex.player.ui.main

import androidx.compose.runtime.MutableState

// Mobile drawer dismiss: closes the drawer
private class MobileDrawerDismiss(private val isDrawerOpen: MutableState<Boolean>) : () -> Unit {
    /**
     * Closing an already closed drawer just writes false again.
     */
    override fun invoke() {
        isDrawerOpen.value = false
    }
}
