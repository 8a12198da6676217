/*
 * Room queries over the playlists table. Lists come in displayOrder, with name breaking ties.
 * Per-column updates record enablement, order, refresh outcome and channel count without rewriting
 * the row. getPlaylistsNeedingUpdate and getAutoUpdateEnabled select enabled playlists with
 * auto-update on, and updateLastSuccess and updateLastError record how a refresh ended.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.PlaylistEntity
import com.elvobex.player.domain.model.PlaylistType
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Playlist storage. Methods returning Flow give a stream to collect; the suspend methods are
 * one-shot calls.
 */
@Dao
interface PlaylistDao {
    @Query("SELECT * FROM playlists ORDER BY displayOrder, name")
    fun observeAll(): Flow<List<PlaylistEntity>>

    @Query("SELECT * FROM playlists ORDER BY displayOrder, name")
    suspend fun getAll(): List<PlaylistEntity>

    @Query("SELECT * FROM playlists WHERE id = :id")
    fun observeById(id: Long): Flow<PlaylistEntity?>

    @Query("SELECT * FROM playlists WHERE id = :id")
    suspend fun getById(id: Long): PlaylistEntity?

    @Query("SELECT * FROM playlists WHERE url = :url LIMIT 1")
    suspend fun getByUrl(url: String): PlaylistEntity?

    @Query("SELECT * FROM playlists WHERE type = :type ORDER BY displayOrder, name")
    suspend fun getByType(type: PlaylistType): List<PlaylistEntity>

    @Query("SELECT * FROM playlists WHERE type = :type ORDER BY displayOrder, name")
    fun observeByType(type: PlaylistType): Flow<List<PlaylistEntity>>

    @Query("SELECT * FROM playlists WHERE isEnabled = 1 ORDER BY displayOrder, name")
    suspend fun getEnabled(): List<PlaylistEntity>

    @Query("SELECT * FROM playlists WHERE isEnabled = 1 ORDER BY displayOrder, name")
    fun observeEnabled(): Flow<List<PlaylistEntity>>

    /**
     * Unlike the other list queries, this one has no ORDER BY, so the rows come in no set order.
     */
    @Query("SELECT * FROM playlists WHERE isEnabled = 1 AND autoUpdate = 1")
    suspend fun getAutoUpdateEnabled(): List<PlaylistEntity>

    /**
     * Matches a substring of the name; SQLite's LIKE ignores case for ASCII letters by default.
     */
    @Query("SELECT * FROM playlists WHERE name LIKE '%' || :query || '%' ORDER BY displayOrder, name")
    fun search(query: String): Flow<List<PlaylistEntity>>

    /**
     * Null while no playlist exists. It pairs with updateOrder, which writes one playlist's order
     * value.
     */
    @Query("SELECT MAX(displayOrder) FROM playlists")
    suspend fun getMaxOrder(): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(playlist: PlaylistEntity): Long

    /**
     * Returns the row ids of the batch, while insert returns a single id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(playlists: List<PlaylistEntity>): List<Long>

    /**
     * Writes all columns of the row with this id; if no row has that id, nothing is changed and
     * nothing is inserted.
     */
    @Update
    suspend fun update(playlist: PlaylistEntity)

    @Delete
    suspend fun delete(playlist: PlaylistEntity)

    /**
     * Deletes by id without loading the row, while delete needs an entity carrying the id.
     */
    @Query("DELETE FROM playlists WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM playlists")
    suspend fun deleteAll()

    /**
     * The update methods below change one column of the playlist with this id rather than the
     * whole entity.
     */
    @Query("UPDATE playlists SET isEnabled = :isEnabled WHERE id = :id")
    suspend fun updateEnabled(id: Long, isEnabled: Boolean)

    @Query("UPDATE playlists SET displayOrder = :order WHERE id = :id")
    suspend fun updateOrder(id: Long, order: Int)

    /**
     * A success clears the last error in the same statement.
     */
    @Query("UPDATE playlists SET lastUpdatedAt = :timestamp, lastError = NULL WHERE id = :id")
    suspend fun updateLastSuccess(id: Long, timestamp: Instant)

    /**
     * Passing null also clears the error, and lastUpdatedAt is left untouched.
     */
    @Query("UPDATE playlists SET lastError = :error WHERE id = :id")
    suspend fun updateLastError(id: Long, error: String?)

    @Query("UPDATE playlists SET channelCount = :count WHERE id = :id")
    suspend fun updateChannelCount(id: Long, count: Int)

    @Query("SELECT COUNT(*) FROM playlists")
    suspend fun getCount(): Int

    @Query("SELECT COUNT(*) FROM playlists WHERE isEnabled = 1")
    suspend fun getEnabledCount(): Int

    /**
     * A playlist that was never refreshed has a null lastUpdatedAt and is always included.
     * Example: a threshold set one interval before now selects the playlists last refreshed
     * earlier than that.
     */
    @Query("SELECT * FROM playlists WHERE isEnabled = 1 AND autoUpdate = 1 AND (lastUpdatedAt IS NULL OR lastUpdatedAt < :threshold)")
    suspend fun getPlaylistsNeedingUpdate(threshold: Instant): List<PlaylistEntity>
}
