/*
 * A content-type function whose result is null regardless of the item.
 */
package com.elvobex.player.ui.hidden

object NoContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
