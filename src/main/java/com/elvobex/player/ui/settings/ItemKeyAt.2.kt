package com.elvobex.player.ui.settings

internal class ItemKeyAt(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException when index is outside items; key must return non-null.
        return key(items[index])
    }
}
