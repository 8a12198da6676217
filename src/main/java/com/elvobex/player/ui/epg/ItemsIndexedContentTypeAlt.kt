/*
 * Gives the same index-to-null mapping over its own list, and an index outside items throws.
 */
package com.elvobex.player.ui.epg

internal class ItemsIndexedContentTypeAlt(
    private val items: List<EpgChannelWithPrograms>
) : Function1<Int, Any?> {
    // Items carry no content type
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
