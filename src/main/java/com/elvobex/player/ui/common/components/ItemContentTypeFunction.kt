package com.elvobex.player.ui.common.components

internal class ItemContentTypeFunction(
    private val items: List<Any>
) : Function1<Int, Any?> {
    // Items share no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // Reading the item makes a bad index throw instead of returning null.
        items[index]
        return null
    }
}
