/*
 * Combines a stream list and a playlist list into a Pair, which is exactly the value type
 * ChannelsPlaylistStateUpdater collects.
 */
package com.elvobex.player.ui.channels

internal suspend fun pairStreamsWithPlaylists(
    streams: kotlin.collections.List<com.elvobex.player.domain.model.Stream>,
    playlists: kotlin.collections.List<com.elvobex.player.domain.model.Playlist>,
): Pair<kotlin.collections.List<com.elvobex.player.domain.model.Stream>, kotlin.collections.List<com.elvobex.player.domain.model.Playlist>> =
    streams to playlists
