/*
 * Returns null as the content type for every item it is given.
 */
package com.elvobex.player.ui.hidden

object LazyNoContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
