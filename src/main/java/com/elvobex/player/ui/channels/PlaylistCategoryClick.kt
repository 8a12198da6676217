/*
 * Binds one category to a click callback, which receives the id of that category's playlist.
 */
package com.elvobex.player.ui.channels

internal class PlaylistCategoryClick(
    private val onPlaylistClick: (Any) -> Unit,
    private val category: PlaylistCategory,
) : () -> Unit {
    override fun invoke() = onPlaylistClick(category.playlist.id)
}
