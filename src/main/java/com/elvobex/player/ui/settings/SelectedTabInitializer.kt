/*
 * Factory that creates a fresh mutable integer state holding 0 on each call, for tracking a
 * selected tab.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object SelectedTabInitializer : () -> MutableIntState {
    override fun invoke(): MutableIntState {
        return mutableIntStateOf(0)
    }
}
