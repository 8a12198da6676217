/*
 * Maps an index to contentType of the item at that index in items.
 */
package com.elvobex.player.ui.settings

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        return contentType.invoke(items.get(it))
    }
}
