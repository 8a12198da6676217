/*
 * Lets an Offset-taking handler run a season chip click, discarding the offset.
 */
package com.elvobex.player.ui.vod.detail

import androidx.compose.ui.geometry.Offset

internal class SeasonChipClickAction(
    private val onClick: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onClick()
    }
}
