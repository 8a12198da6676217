package com.elvobex.player.ui.player.components.adaptive

// Reports the interaction first, then toggles the preferred state.
internal class PreferredToggleAction(
    private val onInteraction: () -> Unit,
    private val onTogglePreferred: () -> Unit
) : () -> Unit {
    /**
     * As a () -> Unit, an instance can be passed wherever a plain callback is expected.
     */
    override fun invoke() {
        onInteraction()
        onTogglePreferred()
    }
}
