/*
 * Turns a key function of index and item into one that takes only an index, reading the item from
 * items[index].
 */
package com.elvobex.player.ui.epg

internal class ItemsIndexedKey(
    private val key: (Int, EpgChannelWithPrograms) -> Any,
    private val items: List<EpgChannelWithPrograms>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
