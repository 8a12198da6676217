/*
 * Maps an index to a key by passing both the index and items[index] to key.
 */
package com.elvobex.player.ui.player.components

@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
class IndexedItemKey(val key: (Int, Any?) -> Any, val items: List<Any?>) : ((Int) -> Any) {
    override inline operator fun invoke(index: Int) = key(index, items[index])
}
