/*
 * Tap callback that ignores the tap position and just calls onClick.
 */
package com.elvobex.player.ui.vod

import androidx.compose.ui.geometry.Offset

internal class SpecialSectionTapHandler(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = onClick()
}
