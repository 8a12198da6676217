package com.elvobex.player.ui.home

/** Maps an item index of the home list to the key of the item at that index. */
internal class HomeContentItemsDefault2(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    /**
     * An index outside items throws; the key function receives the item itself.
     */
    override fun invoke(index: Int) = key(items[index])
}
