/*
 * Maps a grid index to the key of the playlist category stored at that index.
 */
package com.elvobex.player.ui.channels

internal class PlaylistCategoriesGridKeyAt(
    private val key: (PlaylistCategory) -> Any,
    private val items: List<PlaylistCategory>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
