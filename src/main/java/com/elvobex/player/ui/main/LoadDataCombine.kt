/*
 * Builds the main screen summary from the loaded channel and playlist lists, with hasPlaylists
 * true only when playlists is non-empty.
 */
package com.elvobex.player.ui.main

internal class LoadDataCombine {
    suspend fun invoke(channels: List<com.elvobex.player.data.local.database.entity.ChannelEntity>, playlists: List<com.elvobex.player.data.local.database.entity.PlaylistEntity>): MainUiData {
        return MainUiData(
            channels.size,
            playlists.size,
            playlists.isNotEmpty()
        )
    }
}
