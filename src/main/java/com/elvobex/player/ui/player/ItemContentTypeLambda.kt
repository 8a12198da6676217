package com.elvobex.player.ui.player

/**
 * Returns null for every valid index; an out-of-range index throws IndexOutOfBoundsException.
 */
internal class ItemContentTypeLambda(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // The item is read only for its index check; every item has the default content type
        items[p1]
        return null
    }
}
