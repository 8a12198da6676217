/*
 * Returns null as the content type for every category item.
 */
package com.elvobex.player.ui.favorites

internal object NoCategoryContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
