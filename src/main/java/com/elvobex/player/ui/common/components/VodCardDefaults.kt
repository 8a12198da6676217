package com.elvobex.player.ui.common.components

import androidx.compose.ui.unit.dp

/**
 * Dimensions for VOD cards.
 */
object VodCardDefaults {
    /**
     * These are the channel card ratios, width over height. A 140-wide poster is 140 / 0.6666667 =
     * 210 high.
     */
    const val LANDSCAPE_RATIO = 1.7777778f
    const val POSTER_RATIO = 0.6666667f
    val posterWidth = 140.dp
    val landscapeWidth = 200.dp
}
