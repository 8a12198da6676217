package com.elvobex.player.ui.home

/** Maps an item index of the home list to the content type of the item at that index. */
internal class HomeContentItemsDefault7(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    /**
     * An index outside items throws; the type function receives the item itself.
     */
    override fun invoke(index: Int) = contentType(items[index])
}
