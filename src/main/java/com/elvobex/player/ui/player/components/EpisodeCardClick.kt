/*
 * Wraps a click callback as an Offset handler that ignores the position and just calls onClick.
 */
package com.elvobex.player.ui.player.components

import androidx.compose.ui.geometry.Offset

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
@JvmInline
internal value class EpisodeCardClick(private val onClick: () -> Unit) : ((Offset) -> Unit) {
    override inline operator fun invoke(offset: Offset) { onClick() }
}
