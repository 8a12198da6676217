/*
 * Turns a per-channel content type function into an index-based one that reads items[index].
 */
package com.elvobex.player.ui.favorites

import com.elvobex.player.domain.model.Channel

internal class GridItemContentTypeAt(
    private val contentType: (Channel) -> Any?,
    private val items: List<Channel>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
