package com.elvobex.player.ui.common.components

import androidx.compose.ui.unit.dp

/**
 * Dimensions for channel cards.
 */
object ChannelCardDefaults {
    /**
     * Ratios are width over height, 16:9 and 2:3. A 200-wide landscape card is 200 / 1.7777778 =
     * 112.5 high.
     */
    const val LANDSCAPE_RATIO = 1.7777778f
    const val PORTRAIT_RATIO = 0.6666667f
    const val SQUARE_RATIO = 1.0f

    /**
     * Widths rise from Compact 160 to Default 200 to Large 280.
     */
    val DefaultWidth = 200.dp
    val CompactWidth = 160.dp
    val LargeWidth = 280.dp
}
