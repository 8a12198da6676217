package com.elvobex.player.ui.player

import com.elvobex.player.domain.model.Stream

private class StreamSelectorItemContentType(
    private val items: List<Stream>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, even though null is returned.
        items[index]
        // All items share the default content type
        return null
    }
}
