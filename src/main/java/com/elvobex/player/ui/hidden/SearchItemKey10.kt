/*
 * Turns a per-item key function into an index lookup over Stream items.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

class SearchItemKey10(
    private val key: (Any?) -> Any,
    private val items: List<Stream>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
