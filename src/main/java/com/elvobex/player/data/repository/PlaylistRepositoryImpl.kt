package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.dao.PlaylistDao
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.data.remote.api.PlaylistDownloadService
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Playlist
import com.elvobex.player.domain.model.PlaylistType
import com.elvobex.player.domain.repository.PlaylistRepository
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import okio.ByteString

/**
 * Implementation of [PlaylistRepository] backed by [PlaylistDao] and [PlaylistDownloadService].
 */
class PlaylistRepositoryImpl(
    private val playlistDao: PlaylistDao,
    private val downloadService: PlaylistDownloadService
) : PlaylistRepository {

    /**
     * Each emitted entity list is converted element by element, so an empty list maps to an empty
     * domain list.
     */
    override fun observeAllPlaylists(): Flow<List<Playlist>> =
        playlistDao.observeAll().map { entities ->
            entities.map { it.toDomain() }
        }

    override fun observeEnabledPlaylists(): Flow<List<Playlist>> =
        playlistDao.observeEnabled().map { entities ->
            entities.map { it.toDomain() }
        }

    override fun observePlaylistsByType(type: PlaylistType): Flow<List<Playlist>> =
        playlistDao.observeByType(type).map { entities ->
            entities.map { it.toDomain() }
        }

    override suspend fun getPlaylist(id: Long): Result<Playlist?> = try {
        // A missing row gives Success(null), so callers must tell not found apart from
        // Result.Error.
        Result.Success(playlistDao.getById(id)?.toDomain())
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun getPlaylistByUrl(url: String): Result<Playlist?> = try {
        Result.Success(playlistDao.getByUrl(url)?.toDomain())
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun savePlaylist(playlist: Playlist): Result<Long> = try {
        // Check if playlist with same URL already exists
        val existing = playlist.url?.let { playlistDao.getByUrl(it) }

        // A playlist with a null url never matches an existing row, so it is always inserted. On a
        // url match, fields not listed in the copy keep their stored values, and so do the auth
        // fields when the playlist carries no auth info.
        if (existing != null) {
            // Update existing playlist
            val auth = playlist.authInfo?.let { PlaylistEntity.fromDomain(playlist) } ?: existing
            // Username, password and authToken are copied as given, so a null clears the stored
            // value, while a null lastUpdatedAt becomes the current time instead.
            playlistDao.update(
                existing.copy(
                    name = playlist.name,
                    type = playlist.type,
                    isEnabled = playlist.isEnabled,
                    autoUpdate = playlist.autoUpdate,
                    updateIntervalHours = playlist.updateIntervalHours,
                    lastUpdatedAt = playlist.lastUpdatedAt ?: Instant.now(),
                    channelCount = playlist.channelCount,
                    username = playlist.username,
                    password = playlist.password,
                    authToken = playlist.authToken,
                    authStatus = auth.authStatus,
                    authExpiresAt = auth.authExpiresAt,
                    authLastCheckedAt = auth.authLastCheckedAt,
                    authErrorMessage = auth.authErrorMessage,
                    maxConcurrentStreams = playlist.maxConcurrentStreams
                )
            )
            // Returns the id of the matched row, which the copy keeps unchanged.
            Result.Success(existing.id)
        } else {
            // Insert new playlist
            val id = playlistDao.insert(PlaylistEntity.fromDomain(playlist))
            Result.Success(id)
        }
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun deletePlaylist(id: Long): Result<Unit> = try {
        playlistDao.deleteById(id)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun setEnabled(id: Long, enabled: Boolean): Result<Unit> = try {
        playlistDao.updateEnabled(id, enabled)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun updateOrder(id: Long, order: Int): Result<Unit> = try {
        playlistDao.updateOrder(id, order)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * The two DAO calls run one after the other; if the channel count update throws, the result is
     * Error even though the success timestamp may already be written.
     */
    override suspend fun markUpdateSuccess(id: Long, channelCount: Int): Result<Unit> = try {
        playlistDao.updateLastSuccess(id, Instant.now())
        playlistDao.updateChannelCount(id, channelCount)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    override suspend fun markUpdateError(id: Long, error: String?): Result<Unit> = try {
        playlistDao.updateLastError(id, error)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * The 12-hour window is fixed here and does not read any playlist's updateIntervalHours; at
     * 18:00 the cutoff is 06:00. Unlike the Result methods, DAO exceptions propagate.
     */
    override suspend fun getPlaylistsNeedingUpdate(): List<Playlist> {
        // Cutoff is 12 hours before now
        val cutoff = Instant.now().minus(12, ChronoUnit.HOURS)
        return playlistDao.getPlaylistsNeedingUpdate(cutoff).map { it.toDomain() }
    }

    override suspend fun downloadPlaylist(
        url: String,
        username: String?,
        password: String?
    ): Result<String> = try {
        // Credentials count only as a pair: a username with a null password falls back to the
        // unauthenticated call.
        val response = if (username != null && password != null) {
            // Use Basic Auth when credentials are given
            val credentials = "$username:$password"
            // The user:password text is turned into ISO-8859-1 bytes and then Base64, so "a:b"
            // becomes YTpi; characters outside Latin-1 are replaced during this encoding.
            val encoded = credentials.toByteArray(StandardCharsets.ISO_8859_1)
                .let { ByteString.of(*it).base64() }
            downloadService.downloadPlaylistWithAuth(url, "Basic $encoded")
        } else {
            // No auth without credentials
            downloadService.downloadPlaylist(url)
        }

        if (response.isSuccessful) {
            // The whole body is read into memory as one string; a null body is an Error, while an
            // empty string is still Success.
            val content = response.body()?.string()
            if (content != null) {
                Result.Success(content)
            } else {
                Result.Error(Exception("Empty response body"))
            }
        } else {
            // Non-2xx responses become an Error whose message carries the status, such as
            // "Download failed: 404 Not Found".
            Result.Error(Exception("Download failed: ${response.code()} ${response.message()}"))
        }
    } catch (e: Exception) {
        Result.Error(e)
    }

    override fun searchPlaylists(query: String): Flow<List<Playlist>> =
        playlistDao.search(query).map { entities ->
            entities.map { it.toDomain() }
        }

    override suspend fun getPlaylistCount(): Int =
        playlistDao.getCount()

    override suspend fun getEnabledPlaylistCount(): Int =
        playlistDao.getEnabledCount()

    /**
     * Existence uses the same url lookup that savePlaylist uses to choose between update and
     * insert.
     */
    override suspend fun playlistExists(url: String): Boolean =
        playlistDao.getByUrl(url) != null
}
