/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.elvobex.player.ui.hidden

private object VodGroupNoContentTypeA : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
