package com.elvobex.player.ui.player

// Callback that does nothing
object PlayerScreenNoOp : () -> Unit {
    /**
     * Calling it has no effect; one shared instance serves every caller.
     */
    override fun invoke() {}
}
