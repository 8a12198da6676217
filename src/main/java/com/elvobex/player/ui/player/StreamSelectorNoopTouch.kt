/*
 * Tap handler that takes the touch and does nothing with it.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal object StreamSelectorNoopTouch : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
