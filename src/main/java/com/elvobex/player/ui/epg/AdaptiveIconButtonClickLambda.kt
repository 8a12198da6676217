/*
 * Adapts a no-argument click into a function that takes an Offset and discards that offset.
 */
package com.elvobex.player.ui.epg

import androidx.compose.ui.geometry.Offset

internal class AdaptiveIconButtonClickLambda(private val onClick: () -> Unit) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
