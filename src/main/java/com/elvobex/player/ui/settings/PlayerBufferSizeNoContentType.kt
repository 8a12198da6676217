package com.elvobex.player.ui.settings

/**
 * Content type for the buffer size options list; every item has none.
 */
internal object PlayerBufferSizeNoContentType : (Any?) -> Nothing? {
    /**
     * Null for every item puts all options in one content type.
     */
    override fun invoke(item: Any?) = null
}
