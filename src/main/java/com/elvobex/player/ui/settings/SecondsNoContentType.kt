/*
 * Content-type function giving null for every item, argument left unused.
 */
package com.elvobex.player.ui.settings

object SecondsNoContentType : (Any?) -> Any? {
    override fun invoke(_item: Any?): Any? = null
}
