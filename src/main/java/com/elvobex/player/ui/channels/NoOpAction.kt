package com.elvobex.player.ui.channels

/** Named [Function0] that does nothing. */
private object NoOpAction : Function0<Unit> {
    /**
     * A shared singleton, so passing it never allocates a new lambda.
     */
    override fun invoke() = Unit
}
