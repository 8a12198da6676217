/*
 * Turns a key function of index and track into an index-only key lookup.
 */
package com.elvobex.player.ui.player

class SubtitleItemKey(
    private val key: (Int, SubtitleTrackInfo) -> Any,
    private val items: List<SubtitleTrackInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
