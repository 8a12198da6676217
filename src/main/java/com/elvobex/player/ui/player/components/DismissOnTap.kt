/*
 * Tap handler that ignores the tap Offset and simply runs the wrapped onDismiss callback.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.ui.geometry.Offset

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
@JvmInline
internal value class DismissOnTap(private val onDismiss: () -> Unit) : ((Offset) -> Unit) {
    override inline operator fun invoke(offset: Offset) { onDismiss() }
}
