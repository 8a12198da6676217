package com.elvobex.player.ui.home

/** Default content type of the home list items: no type for any item. */
internal object HomeContentItemsDefault1 : (Any) -> Any? {
    /**
     * Every item gets null, so no item is told apart by type.
     */
    override fun invoke(item: Any) = null
}
