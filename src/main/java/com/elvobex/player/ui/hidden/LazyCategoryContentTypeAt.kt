/*
 * Resolves an index to the content type of the category at that index in the captured list.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Category

class LazyCategoryContentTypeAt(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
