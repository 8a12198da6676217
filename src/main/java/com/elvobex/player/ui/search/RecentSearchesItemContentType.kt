package com.elvobex.player.ui.search

/** Preserves the lambda argument shape Compose uses for typed [LazyListScope.items] type lookup. */
internal class RecentSearchesItemContentType(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
