package com.elvobex.player.ui.vod

/** Resolves the stable key for the item at grid position [i]. */
class MovieCategoryKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Throws if i is outside items; the key function receives the raw item.
     */
    override fun invoke(i: Int) = key(items[i])
}
