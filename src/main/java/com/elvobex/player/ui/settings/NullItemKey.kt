/*
 * Key function that ignores its argument and always returns null as the key.
 */
package com.elvobex.player.ui.settings

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}
