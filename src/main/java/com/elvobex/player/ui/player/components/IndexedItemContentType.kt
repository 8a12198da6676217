package com.elvobex.player.ui.player.components

/**
 * Returns null for any index inside items. An index outside items still throws.
 */
@Suppress("NOTHING_TO_INLINE", "EXPERIMENTAL_FEATURE_WARNING")
class IndexedItemContentType(val items: List<Any?>) : ((Int) -> Any?) {
    // The item is still read, but no content type is given.
    override inline operator fun invoke(index: Int) = items[index].let { null }
}
