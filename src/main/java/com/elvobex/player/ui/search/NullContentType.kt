/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.elvobex.player.ui.search

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
