package com.elvobex.player.ui.settings

/**
 * Selector lambda that extracts the first element of a [Pair].
 */
internal object PairFirst : (Pair<*, *>) -> Any? {
    /**
     * Returns the first element as Any?, so its static type is lost.
     */
    override fun invoke(it: Pair<*, *>): Any? = it.first
}
