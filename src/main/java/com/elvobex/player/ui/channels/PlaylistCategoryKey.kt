/*
 * Keys a category by its playlist id plus a fixed suffix; for example, id 7 gives "7playlist_".
 */
package com.elvobex.player.ui.channels

internal object PlaylistCategoryKey : (PlaylistCategory) -> Any {
    override fun invoke(category: PlaylistCategory) = "${category.playlist.id}playlist_"
}
