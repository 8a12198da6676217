/*
 * Maps a list index to the key computed from that item.
 */
package com.elvobex.player.ui.player

internal class ItemKeyLambda(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(p1, items[p1])
}
