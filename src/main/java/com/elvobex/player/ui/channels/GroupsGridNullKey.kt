/*
 * Returns null as the key for any item it is given.
 */
package com.elvobex.player.ui.channels

internal object GroupsGridNullKey : (Any) -> Nothing? {
    override fun invoke(item: Any) = null
}
