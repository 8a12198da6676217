/*
 * Wraps a no-argument click callback as a function of Offset and ignores the offset.
 */
package com.elvobex.player.ui.epg

import androidx.compose.ui.geometry.Offset

internal class AdaptiveHeaderButtonClickLambda(private val onClick: () -> Unit) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
