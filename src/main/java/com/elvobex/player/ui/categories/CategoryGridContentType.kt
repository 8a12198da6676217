/*
 * Adapts a per-category content-type function to an index lookup; index must lie within items.
 */
package com.elvobex.player.ui.categories

import com.elvobex.player.domain.model.Category

internal class CategoryGridContentType(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
