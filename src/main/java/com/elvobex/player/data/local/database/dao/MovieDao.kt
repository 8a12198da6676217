/*
 * Room DAO for the movies table: every Flow query leaves out hidden rows and re-emits when the
 * tables it reads change, while the suspend lookups, counts and category queries return one
 * snapshot. Category queries group rows into MovieCategoryInfo values, and the
 * "FromEnabledPlaylists" variants join playlists to keep only enabled ones. Playlist sync goes
 * through bulkUpsert, which reads the playlist's streamId-to-id pairs once and splits the incoming
 * list into plain inserts and metadata-only updates. User state (favorite, watched, hidden,
 * progress) changes only through the per-row setters, each of which stamps updatedAt.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.MovieEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

@Dao
interface MovieDao {

    @Query("SELECT * FROM movies WHERE playlistId = :playlistId AND isHidden = 0 ORDER BY name")
    fun observeByPlaylist(playlistId: Long): Flow<List<MovieEntity>>

    @Query("SELECT * FROM movies WHERE isHidden = 0 ORDER BY name")
    suspend fun getAll(): List<MovieEntity>

    @Query("SELECT * FROM movies WHERE playlistId = :playlistId AND categoryId = :categoryId AND isHidden = 0 ORDER BY name")
    fun observeByCategory(playlistId: Long, categoryId: Long): Flow<List<MovieEntity>>

    @Query("SELECT * FROM movies WHERE categoryId = :categoryId AND isHidden = 0 ORDER BY name")
    fun observeByCategoryId(categoryId: Long): Flow<List<MovieEntity>>

    @Query("SELECT * FROM movies WHERE isFavorite = 1 AND isHidden = 0 ORDER BY name")
    fun observeFavorites(): Flow<List<MovieEntity>>

    /**
     * The query is wrapped in % on both sides, so an empty query matches every visible movie, and
     * any % or _ inside it also acts as a wildcard; SQLite LIKE ignores case only for ASCII
     * letters.
     */
    @Query("SELECT * FROM movies WHERE (name LIKE '%' || :query || '%') AND isHidden = 0 ORDER BY name")
    fun search(query: String): Flow<List<MovieEntity>>

    /**
     * Returns the newest rows by addedAt, at most 50 unless another limit is passed.
     */
    @Query("SELECT * FROM movies WHERE isHidden = 0 ORDER BY addedAt DESC LIMIT :limit")
    fun observeRecent(limit: Int = 50): Flow<List<MovieEntity>>

    /**
     * There is no playlist or hidden filter here, so a streamId present in several playlists
     * returns whichever matching row SQLite yields first.
     */
    @Query("SELECT * FROM movies WHERE streamId = :streamId")
    suspend fun getByStreamId(streamId: Long): MovieEntity?

    @Query("SELECT * FROM movies WHERE streamId IN (:streamIds)")
    suspend fun getByStreamIds(streamIds: List<Long>): List<MovieEntity>

    /**
     * Reads only two columns for bulkUpsert to build its streamId-to-id lookup, instead of loading
     * whole entities.
     */
    @Query("SELECT id, streamId FROM movies WHERE playlistId = :playlistId")
    suspend fun getStreamIdToIdMap(playlistId: Long): List<MovieStreamIdMap>

    @Query("SELECT streamId FROM movies WHERE playlistId = :playlistId")
    suspend fun getAllStreamIdsByPlaylist(playlistId: Long): List<Long>

    /**
     * Get movies by streamIds in chunks.
     */
    suspend fun getByStreamIdsChunked(streamIds: List<Long>, chunkSize: Int = 900): List<MovieEntity> {
        // The default of 900 keeps each IN list under SQLite's default cap of 999 bound variables.
        // For 2000 ids, chunked gives 900, 900 and 200, so three queries run and their results are
        // joined in chunk order.
        return if (streamIds.size <= chunkSize) {
            getByStreamIds(streamIds)
        } else {
            streamIds.chunked(chunkSize).flatMap { chunk ->
                getByStreamIds(chunk)
            }
        }
    }

    @Query("SELECT * FROM movies WHERE id = :id")
    suspend fun getById(id: Long): MovieEntity?

    @Query("SELECT categoryId, categoryName, COUNT(*) AS count FROM movies WHERE playlistId = :playlistId GROUP BY categoryId, categoryName ORDER BY categoryName")
    suspend fun getCategories(playlistId: Long): List<MovieCategoryInfo>

    /**
     * Get movie categories in a single query
     */
    @Transaction
    @Query("""
        SELECT m.categoryId, m.categoryName, COUNT(*) as count
        FROM movies m
        WHERE m.isHidden = 0
        GROUP BY m.categoryId, m.categoryName
        ORDER BY m.categoryName
    """)
    /**
     * Unlike getCategories, this spans all playlists and skips hidden rows. Grouping on both id
     * and name means one id stored under two names yields two entries. Rows with a null categoryId
     * form their own group, and null names sort first.
     */
    suspend fun getAllCategories(): List<MovieCategoryInfo>

    /**
     * The inner join drops movies whose playlistId has no playlists row, as well as movies of
     * disabled playlists.
     */
    @Transaction
    @Query("""
        SELECT m.categoryId, m.categoryName, COUNT(*) as count
        FROM movies m 
        INNER JOIN playlists p ON m.playlistId = p.id 
        WHERE p.isEnabled = 1 AND m.isHidden = 0
        GROUP BY m.categoryId, m.categoryName
        ORDER BY m.categoryName
    """)
    suspend fun getAllCategoriesFromEnabledPlaylists(): List<MovieCategoryInfo>

    /**
     * On a key conflict SQLite deletes the existing row and inserts this one, so no column value
     * is carried over from the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(movie: MovieEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(movies: List<MovieEntity>): List<Long>

    /** Insert without replacing - skip rows that conflict. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnore(movies: List<MovieEntity>): List<Long>

    /**
     * With IGNORE a conflicting row is skipped and the returned id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(movie: MovieEntity): Long

    /**
     * Matches on the primary key and writes every column of the entity; an id with no row changes
     * nothing.
     */
    @Update
    suspend fun update(movie: MovieEntity)

    @Update
    suspend fun updateAll(movies: List<MovieEntity>)

    @Query("DELETE FROM movies WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM movies WHERE playlistId = :playlistId")
    suspend fun deleteByPlaylist(playlistId: Long)

    /**
     * Writes only metadata columns and updatedAt, leaving flags, progress, addedAt and
     * lastWatchedAt untouched; an id with no row is silently a no-op.
     */
    @Query(
        "UPDATE movies SET name = :name, categoryId = :categoryId, categoryName = :categoryName, streamUrl = :streamUrl, " +
            "containerExtension = :containerExtension, posterUrl = :posterUrl, rating = :rating, " +
            "rating5based = :rating5based, tmdbId = :tmdbId, youtubeTrailer = :youtubeTrailer, updatedAt = :updatedAt WHERE id = :id"
    )
    suspend fun updateMetadataById(
        id: Long,
        name: String,
        categoryId: Long?,
        categoryName: String?,
        streamUrl: String,
        containerExtension: String?,
        posterUrl: String?,
        rating: Float?,
        rating5based: Float?,
        tmdbId: Int?,
        youtubeTrailer: String?,
        updatedAt: Instant
    )

    /**
     * This runs one UPDATE per movie, all in one transaction. Columns outside the SET list, such as
     * favorite, watched, hidden and progress, keep their stored values.
     */
    @Transaction
    suspend fun batchUpdateMetadata(movies: List<MovieEntity>) {
        // Each movie.id must already be a stored row id; bulkUpsert ensures this by copying in the
        // existing id first.
        movies.forEach { movie ->
            updateMetadataById(
                movie.id,
                movie.name,
                movie.categoryId,
                movie.categoryName,
                movie.streamUrl,
                movie.containerExtension,
                movie.posterUrl,
                movie.rating,
                movie.rating5based,
                movie.tmdbId,
                movie.youtubeTrailer,
                movie.updatedAt
            )
        }
    }

    /**
     * Room expands ids into the IN list, so an empty list makes NOT IN true for every row and
     * deletes all movies of the playlist.
     */
    @Query("DELETE FROM movies WHERE playlistId = :playlistId AND id NOT IN (:ids)")
    suspend fun deleteNotInList(playlistId: Long, ids: List<Long>)

    /**
     * The default now is taken at call time, and updatedAt also drives the order of
     * observeInProgress.
     */
    @Query("UPDATE movies SET isFavorite = :favorite, updatedAt = :now WHERE id = :id")
    suspend fun setFavorite(id: Long, favorite: Boolean, now: Instant = Instant.now())

    @Query("UPDATE movies SET isWatched = :watched, updatedAt = :now WHERE id = :id")
    suspend fun setWatched(id: Long, watched: Boolean, now: Instant = Instant.now())

    @Query("UPDATE movies SET isHidden = :hidden, updatedAt = :now WHERE id = :id")
    suspend fun setHidden(id: Long, hidden: Boolean, now: Instant = Instant.now())

    /**
     * watched defaults to false, so a call that omits it clears isWatched, and a null watchedAt
     * clears lastWatchedAt.
     */
    @Query("UPDATE movies SET watchProgress = :positionMs, watchDuration = :durationMs, isWatched = :watched, lastWatchedAt = :watchedAt, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateWatchProgress(id: Long, positionMs: Long, durationMs: Long, watchedAt: Instant?, watched: Boolean = false, updatedAt: Instant = Instant.now())

    @Query("SELECT COUNT(*) FROM movies WHERE playlistId = :playlistId AND isHidden = 0")
    suspend fun countByPlaylist(playlistId: Long): Int

    @Query("SELECT COUNT(*) FROM movies WHERE playlistId = :playlistId AND isWatched = 1 AND isHidden = 0")
    suspend fun countWatchedByPlaylist(playlistId: Long): Int

    @Query("SELECT m.* FROM movies m INNER JOIN playlists p ON m.playlistId = p.id WHERE p.isEnabled = 1 AND (m.name LIKE '%' || :query || '%') AND m.isHidden = 0 ORDER BY m.name")
    fun searchFromEnabledPlaylists(query: String): Flow<List<MovieEntity>>

    @Query("SELECT m.* FROM movies m INNER JOIN playlists p ON m.playlistId = p.id WHERE p.isEnabled = 1 AND m.isFavorite = 1 AND m.isHidden = 0 ORDER BY m.name")
    fun observeFavoritesFromEnabledPlaylists(): Flow<List<MovieEntity>>

    /**
     * Ordering by updatedAt means any setter or metadata refresh on a row moves it to the top, not
     * only new progress.
     */
    @Query("SELECT * FROM movies WHERE isWatched = 0 AND watchProgress > 0 AND isHidden = 0 ORDER BY updatedAt DESC")
    fun observeInProgress(): Flow<List<MovieEntity>>

    @Query("SELECT m.* FROM movies m INNER JOIN playlists p ON m.playlistId = p.id WHERE p.isEnabled = 1 AND m.isHidden = 0 ORDER BY m.name")
    fun observeAllFromEnabledPlaylists(): Flow<List<MovieEntity>>

    @Query("SELECT m.* FROM movies m INNER JOIN playlists p ON m.playlistId = p.id WHERE p.isEnabled = 1 AND m.categoryId = :categoryId AND m.isHidden = 0 ORDER BY m.name")
    fun observeByCategoryFromEnabledPlaylists(categoryId: Long): Flow<List<MovieEntity>>

    @Query("SELECT m.* FROM movies m INNER JOIN playlists p ON m.playlistId = p.id WHERE p.isEnabled = 1 AND m.isHidden = 0 ORDER BY m.addedAt DESC LIMIT :limit")
    fun observeRecentFromEnabledPlaylists(limit: Int = 50): Flow<List<MovieEntity>>

    /**
     * Movies marked watched without a lastWatchedAt sort last, since SQLite places nulls at the
     * end in descending order.
     */
    @Query("SELECT * FROM movies WHERE isWatched = 1 AND isHidden = 0 ORDER BY lastWatchedAt DESC")
    fun observeWatched(): Flow<List<MovieEntity>>

    /**
     * Upsert movies by streamId.
     * Single query approach - loads existing IDs once and processes in memory
     */
    @Transaction
    suspend fun bulkUpsert(movies: List<MovieEntity>, playlistId: Long): Int {
        // An empty list returns 0 before any query runs.
        if (movies.isEmpty()) return 0

        // Only rows of the given playlistId are matched, whatever playlistId the incoming entities
        // carry; if the playlist holds one streamId twice, the later pair wins.
        val existingMap = getStreamIdToIdMap(playlistId).associate { it.streamId to it.id }
        val toInsert = mutableListOf<MovieEntity>()
        val toUpdate = mutableListOf<MovieEntity>()

        movies.forEach { movie ->
            val existingId = existingMap[movie.streamId]
            if (existingId != null) {
                // Swapping in the stored id makes the UPDATE target the existing row rather than
                // the id carried by the incoming entity.
                toUpdate.add(movie.copy(id = existingId))
            } else {
                toInsert.add(movie)
            }
        }

        var count = 0
        if (toInsert.isNotEmpty()) {
            // Rows skipped by IGNORE return -1 and are not counted: 5 inserts with 1 conflict add
            // 4.
            count += insertAllIgnore(toInsert).count { it != -1L }
        }
        if (toUpdate.isNotEmpty()) {
            // batchUpdateMetadata writes only the metadata columns under the existing id, so
            // favorite, watched, hidden and progress keep their stored values.
            batchUpdateMetadata(toUpdate)
            // Every update is counted whether or not its row changed. 3 inserts with one skipped
            // plus 10 updates returns 2 + 10 = 12.
            count += toUpdate.size
        }
        return count
    }
}
