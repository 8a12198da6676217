/*
 * Holds one playlist together with its stream groups and its total stream count.
 */
package com.elvobex.player.ui.channels

import com.elvobex.player.domain.model.Playlist

data class PlaylistCategory(
    val playlist: Playlist,
    val groups: List<StreamGroup>,
    val totalStreams: Int
)
