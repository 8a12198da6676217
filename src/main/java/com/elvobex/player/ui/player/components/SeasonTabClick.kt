/*
 * Offset handler wrapping a click callback. The tap position is ignored and onClick is called.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.ui.geometry.Offset

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
@JvmInline
internal value class SeasonTabClick(private val onClick: () -> Unit) : ((Offset) -> Unit) {
    override inline operator fun invoke(offset: Offset) { onClick() }
}
