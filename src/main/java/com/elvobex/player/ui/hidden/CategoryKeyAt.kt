/*
 * Maps a list index to the key of the category at that position.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Category

class CategoryKeyAt(
    private val key: (Category) -> Any,
    private val items: List<Category>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = key(items[i])
}
