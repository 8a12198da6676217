package com.elvobex.player.ui.common.components

// Every item shares the same (null) content type.
class ContentRowContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an index outside items, although the result is discarded.
        items[index]
        return null
    }
}
