package com.elvobex.player.ui.common.components

/**
 * onClick handler for the analyze-all-streams button.
 * Invokes the provided callback if non-null.
 */
internal class OnAnalyzeAllStreams(
    private val onAnalyzeAllStreams: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // With a null callback the click does nothing.
        onAnalyzeAllStreams?.invoke()
    }
}
