/*
 * Tap handler that runs onClick for any tap and ignores the offset.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

internal class SubtitleItemTouchHandler(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
