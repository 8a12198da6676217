/*
 * Key function that returns null for any argument; the Nothing? return type allows no other value.
 */
package com.elvobex.player.ui.hidden

internal object SearchToHideNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
