/*
 * Returns the key function's result for the playlist at the given list position.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

internal class PlaylistItemKey(
    private val key: ((Playlist) -> Any),
    private val items: List<Playlist>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any = key(items[index])
}
