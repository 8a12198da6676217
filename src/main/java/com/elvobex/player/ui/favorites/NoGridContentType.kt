package com.elvobex.player.ui.favorites

/**
 * Returns null as the content type for every grid item.
 */
internal object NoGridContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
