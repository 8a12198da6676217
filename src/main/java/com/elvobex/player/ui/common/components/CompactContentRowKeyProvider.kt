/*
 * Maps each index to the key function's result for that item.
 */
package com.elvobex.player.ui.common.components

class CompactContentRowKeyProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
