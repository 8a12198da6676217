/*
 * Maps an index to the content type the given function reports for that category entry.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.usecase.CategoryWithStreamCount

class SearchItemType7(
    private val contentType: (Any?) -> Any?,
    private val items: List<CategoryWithStreamCount>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
