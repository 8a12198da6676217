/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.elvobex.player.ui.hidden

private object StreamNoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
