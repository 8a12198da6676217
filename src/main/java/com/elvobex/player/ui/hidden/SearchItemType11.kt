/*
 * Maps an index to the content type of that Stream, and out-of-range indexes throw.
 */
package com.elvobex.player.ui.hidden

import com.elvobex.player.domain.model.Stream

class SearchItemType11(
    private val contentType: (Any?) -> Any?,
    private val items: List<Stream>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
