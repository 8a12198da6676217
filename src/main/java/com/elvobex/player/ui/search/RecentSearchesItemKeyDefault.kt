package com.elvobex.player.ui.search

/** Default `contentType` lambda of the lazy-list `items` helper; yields no content type. */
internal object RecentSearchesItemKeyDefault : (Any?) -> Any? {
    /**
     * Always null, whatever the item, so rows carry no content type.
     */
    override fun invoke(item: Any?): Any? = null
}
