/*
 * Applies the key function to the category found at the given index.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Category

class LazyCategoryKeyAt(
    private val key: (Category) -> Any?,
    private val items: List<Category>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = key(items[i])
}
