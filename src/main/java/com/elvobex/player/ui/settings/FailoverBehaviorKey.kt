package com.elvobex.player.ui.settings

/**
 * Maps a position in the failover behavior options list to the key of the item there.
 */
internal class FailoverBehaviorKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index lies outside items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
