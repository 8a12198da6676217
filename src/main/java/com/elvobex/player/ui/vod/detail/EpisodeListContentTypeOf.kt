/*
 * Turns an item content-type function into an index-based one; the index must be within items.
 */
package com.elvobex.player.ui.vod.detail

import com.elvobex.player.data.local.database.entity.EpisodeEntity

internal class EpisodeListContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<EpisodeEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
