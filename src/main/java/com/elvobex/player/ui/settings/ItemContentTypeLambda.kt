/*
 * Maps a list index to the content type of the item there; an out-of-range index throws.
 */
package com.elvobex.player.ui.settings

@Suppress("FunctionName")
private class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
