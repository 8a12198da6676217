/*
 * Content-type function whose result is always null, whatever item is passed.
 */
package com.elvobex.player.ui.settings

object PercentageNoContentType : (Any?) -> Any? {
    override fun invoke(_item: Any?): Any? = null
}
