/*
 * Maps an index to a content type by applying contentType to items[index].
 */
package com.elvobex.player.ui.player.components

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
class ItemContentType(val contentType: (Any?) -> Any?, val items: List<Any?>) : ((Int) -> Any?) {
    override inline operator fun invoke(index: Int) = contentType(items[index])
}
