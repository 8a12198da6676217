/*
 * Calls onDismiss on every tap and ignores the touch offset.
 */
package com.elvobex.player.ui.player

import androidx.compose.ui.geometry.Offset

private class SubtitleSelectorNestedScrimTouch(
    private val onDismiss: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onDismiss()
    }
}
