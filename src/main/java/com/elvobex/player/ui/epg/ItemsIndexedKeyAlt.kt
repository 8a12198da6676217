/*
 * Adapts a key function of index and item to take only an index, looking up the item in items.
 */
package com.elvobex.player.ui.epg

internal class ItemsIndexedKeyAlt(
    private val key: (Int, EpgChannelWithPrograms) -> Any,
    private val items: List<EpgChannelWithPrograms>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
