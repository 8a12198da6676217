/*
 * Content-type function that returns null for any stream or other item.
 */
package com.elvobex.player.ui.hidden

private object NoStreamContentType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
