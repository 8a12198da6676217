/*
 * A content-type function that returns null for any item it is given.
 */
package com.elvobex.player.ui.hidden

object ChannelNoContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
