package com.elvobex.player.ui.common.components

/**
 * onClick handler for the channel failure history button.
 * Invokes the provided callback if non-null.
 */
internal class OnShowChannelFailureHistory(
    private val onShowChannelFailureHistory: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // With a null callback the click does nothing.
        onShowChannelFailureHistory?.invoke()
    }
}
