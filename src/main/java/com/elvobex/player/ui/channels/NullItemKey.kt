/*
 * Supplies a key function that ignores its item and always returns null.
 */
package com.elvobex.player.ui.channels

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
