/*
 * Holds playlists, looked up by id or by URL, and records how their refreshes went.
 * markUpdateSuccess records a channel count and markUpdateError an optional message, while
 * getPlaylistsNeedingUpdate returns a plain list. downloadPlaylist fetches a URL and hands back a
 * Result<String>.
 */
package com.elvobex.player.domain.repository

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import kotlinx.coroutines.flow.Flow

/**
 * Repository for playlists (M3U and Xtream accounts).
 */
interface PlaylistRepository {
    fun observeAllPlaylists(): Flow<List<Playlist>>
    fun observeEnabledPlaylists(): Flow<List<Playlist>>
    fun observePlaylistsByType(type: PlaylistType): Flow<List<Playlist>>
    suspend fun getPlaylist(id: Long): Result<Playlist?>
    suspend fun getPlaylistByUrl(url: String): Result<Playlist?>
    suspend fun savePlaylist(playlist: Playlist): Result<Long>
    suspend fun deletePlaylist(id: Long): Result<Unit>
    suspend fun setEnabled(id: Long, enabled: Boolean): Result<Unit>
    suspend fun updateOrder(id: Long, order: Int): Result<Unit>
    suspend fun markUpdateSuccess(id: Long, channelCount: Int): Result<Unit>
    suspend fun markUpdateError(id: Long, error: String?): Result<Unit>
    suspend fun getPlaylistsNeedingUpdate(): List<Playlist>
    /**
     * Username and password default to null, so a call may pass only the URL.
     */
    suspend fun downloadPlaylist(url: String, username: String? = null, password: String? = null): Result<String>
    fun searchPlaylists(query: String): Flow<List<Playlist>>
    suspend fun getPlaylistCount(): Int
    suspend fun getEnabledPlaylistCount(): Int
    suspend fun playlistExists(url: String): Boolean
}
