package com.elvobex.player.ui.player

/** Returns true if more than [windowMs] has elapsed since [since]. */
internal class StallWindowCheck(
    private val now: Long,
    private val windowMs: Long,
) : (Long) -> Boolean {
    /**
     * Strict comparison: with now 5000 and window 3000, since 1999 is true but 2000 is false.
     */
    override fun invoke(since: Long) = now - since > windowMs
}
