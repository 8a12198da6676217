/*
 * Combines the playlist and EPG source lists into the single pair that LoadDataCollector consumes.
 */
package com.elvobex.player.ui.settings

import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.model.Playlist

internal class LoadDataPairing {
    fun pair(
        playlists: List<Playlist>,
        epgSources: List<EpgSource>,
    ): Pair<List<Playlist>, List<EpgSource>> = playlists to epgSources
}
