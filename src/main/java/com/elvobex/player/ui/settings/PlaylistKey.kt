/*
 * Builds a lazy-list key for a playlist; for example, id 7 gives "playlist_7".
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

internal class PlaylistKey : (Playlist) -> Any {
    override fun invoke(it: Playlist): Any {
        return "playlist_${it.id}"
    }
}
