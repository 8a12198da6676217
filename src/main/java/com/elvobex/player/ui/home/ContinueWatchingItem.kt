/*
 * Pairs the data for one VOD card with a free-form subtitle string.
 */
package com.elvobex.player.ui.home

import com.elvobex.player.ui.common.components.VodCardData

data class ContinueWatchingItem(
    val vodData: VodCardData,
    val subtitle: String,
)
