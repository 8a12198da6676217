/*
 * Content-type function that returns null for any item, ignoring its argument.
 */
package com.elvobex.player.ui.settings

object ModeNoContentType : (Any?) -> Any? {
    override fun invoke(_item: Any?): Any? = null
}
