/*
 * A click handler that ignores the pointer offset and flips expanded between true and false on
 * each call.
 */
package com.elvobex.player.ui.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class LicensesToggleClick(
    private val expanded: MutableState<Boolean>,
) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        expanded.value = !expanded.value
    }
}
