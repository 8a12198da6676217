/*
 * Content-type function that returns null for every item, whatever its value.
 */
package com.elvobex.player.ui.settings

internal class NullItemContentType : (Any?) -> Any? {
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
