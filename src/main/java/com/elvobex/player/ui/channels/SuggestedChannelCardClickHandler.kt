package com.elvobex.player.ui.channels

import androidx.compose.ui.geometry.Offset

/** Tap handler for SuggestedChannelCard; ignores the tap position and calls onClick. */
internal class SuggestedChannelCardClickHandler(
    private val onClick: () -> Unit
) : (Offset) -> Unit {
    /**
     * The tap offset is discarded, so a tap anywhere on the card calls onClick.
     */
    override fun invoke(offset: Offset) = onClick()
}
