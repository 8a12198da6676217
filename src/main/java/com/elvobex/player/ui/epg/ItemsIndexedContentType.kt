/*
 * Maps a list index to null, and an index outside items throws during the lookup.
 */
package com.elvobex.player.ui.epg

internal class ItemsIndexedContentType(
    private val items: List<EpgChannelWithPrograms>
) : Function1<Int, Any?> {
    // Items carry no content type
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
