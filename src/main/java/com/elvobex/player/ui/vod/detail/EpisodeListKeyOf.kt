/*
 * Turns an item key function into an index-based key lookup over the episode list.
 */
package com.elvobex.player.ui.vod.detail

import com.elvobex.player.data.local.database.entity.EpisodeEntity

internal class EpisodeListKeyOf(
    private val key: (Any) -> Any,
    private val items: List<EpisodeEntity>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
