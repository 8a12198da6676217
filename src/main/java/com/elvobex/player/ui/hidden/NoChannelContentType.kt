/*
 * Content-type function that returns null for any item it is given.
 */
package com.elvobex.player.ui.hidden

private object NoChannelContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
