/*
 * Maps a list index to the key the given function gives its item.
 */
package com.elvobex.player.ui.common.components

internal class AvailableItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
