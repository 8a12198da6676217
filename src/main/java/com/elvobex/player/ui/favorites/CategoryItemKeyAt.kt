package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.FavoriteCategory

/** Maps an item index to the key of the category at that index. */
internal class CategoryItemKeyAt(
    private val key: (FavoriteCategory) -> Any,
    private val items: List<FavoriteCategory>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items.
     */
    override fun invoke(index: Int) = key(items[index])
}
