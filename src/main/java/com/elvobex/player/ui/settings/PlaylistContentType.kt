/*
 * Applies a per-playlist content-type function to items[index], so callers pass positions;
 * out-of-range indexes throw.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.Playlist

private class PlaylistContentType(
    private val contentType: ((Playlist) -> Any?),
    private val items: List<Playlist>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
