/*
 * Maps an index to the key function's result for that category entry.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.usecase.CategoryWithStreamCount

class SearchItemKey6(
    private val key: (Any?) -> Any,
    private val items: List<CategoryWithStreamCount>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
