package com.elvobex.player.ui.home

/** Default content type of the recent recordings items: no type for any item. */
internal object HomeRecentRecordingsItemsDefault1 : (Any) -> Any? {
    /**
     * Every item gets null, so no item is told apart by type.
     */
    override fun invoke(item: Any) = null
}
