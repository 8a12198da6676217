/*
 * Maps a list index to a key by applying the key function to items[index].
 */
package com.elvobex.player.ui.player.components

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
class DefaultItemKey(val key: (Any?) -> Any, val items: List<Any?>) : ((Int) -> Any) {
    override inline operator fun invoke(index: Int) = key(items[index])
}
