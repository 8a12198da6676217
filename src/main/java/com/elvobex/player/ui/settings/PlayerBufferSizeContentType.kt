package com.elvobex.player.ui.settings

/**
 * Maps a position in the buffer size options list to the content type of the item there.
 */
internal class PlayerBufferSizeContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index lies outside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
