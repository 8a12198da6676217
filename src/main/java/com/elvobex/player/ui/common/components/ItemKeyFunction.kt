/*
 * Gets a list key by passing an index and its item to key.
 */
package com.elvobex.player.ui.common.components

internal class ItemKeyFunction(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
