/*
 * Content-type function that returns null for any input, including null itself.
 */
package com.elvobex.player.ui.hidden

private object VodGroupNoContentTypeB : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
