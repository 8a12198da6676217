/*
 * A content-type function that returns null for any item.
 */
package com.elvobex.player.ui.hidden

object NullContentType1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
