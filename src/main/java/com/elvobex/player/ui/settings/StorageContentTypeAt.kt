package com.elvobex.player.ui.settings

/**
 * Returns contentType of the item at an index; out-of-range indexes throw.
 */
internal class StorageContentTypeAt(
    private val contentType: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
