/*
 * Turns a per-recording content-type function into a lookup by list position; out-of-range indexes
 * throw.
 */
package com.elvobex.player.ui.recordings

import com.elvobex.player.domain.model.Recording

internal class ItemContentTypeAt(
    private val contentType: (Recording) -> Any?,
    private val items: List<Recording>,
) : (Int) -> kotlin.Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
