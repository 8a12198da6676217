/*
 * Maps a grid index to the content type of the playlist category at that index.
 */
package com.elvobex.player.ui.channels

internal class PlaylistCategoriesGridContentTypeAt(
    private val contentType: (PlaylistCategory) -> Any?,
    private val items: List<PlaylistCategory>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
