/*
 * Maps a grid index to the key computed for the category at that position in items.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category

internal class CategoryGridKey(
    private val key: (Category) -> Any,
    private val items: List<Category>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
