package com.elvobex.player.ui.search

/** Preserves the lambda argument shape Compose uses for typed [LazyListScope.items] key lookup. */
internal class RecentSearchesItemKey(
    private val key: (String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    /**
     * The index must lie within items, and Compose requires every returned key to be unique.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
