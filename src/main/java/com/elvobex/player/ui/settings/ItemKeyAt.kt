/*
 * Maps an index to the key computed for the item at that index.
 */
package com.elvobex.player.ui.settings

internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        return key.invoke(items.get(it))
    }
}
