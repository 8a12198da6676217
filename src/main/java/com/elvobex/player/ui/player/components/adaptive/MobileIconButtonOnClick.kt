/*
 * Adapts a click callback to a listener that takes an Offset, which it ignores.
 */
package com.elvobex.player.ui.player.components.adaptive

import androidx.compose.ui.geometry.Offset

internal class MobileIconButtonOnClick(
    private val onClick: () -> Unit
) : Function1<Offset, Unit> {
    override fun invoke(it: Offset) {
        onClick()
    }
}
