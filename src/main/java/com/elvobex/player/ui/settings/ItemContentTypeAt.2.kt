package com.elvobex.player.ui.settings

internal class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index must lie within items; a null content type is returned unchanged.
        return contentType(items[index])
    }
}
