package com.elvobex.player.ui.vod

/** Adapta un keyExtractor tipado a la forma (Int) -> Any que exige TvLazyGridScope.items(key=...). */
internal class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items; keys must be unique within the
     * grid.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
