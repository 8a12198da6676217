/*
 * A content-type function that ignores its item and returns null.
 */
package com.elvobex.player.ui.hidden

object NullContentType9 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
