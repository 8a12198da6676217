/*
 * Reads and writes the series table through Room, in two families of queries: one joins playlists
 * and keeps only rows whose playlist has isEnabled = 1, the other filters by a given playlistId or
 * not at all. Queries that return a Flow re-emit whenever a table they read changes, so the
 * enabled-playlist ones also refresh when a playlist is switched on or off. Sync code goes through
 * bulkUpsert, which reads the stored seriesId-to-id pairs of one playlist, inserts unknown series
 * and rewrites the metadata of known ones in place via batchUpdateMetadata. Favorite, hidden,
 * watch and episode-count fields each have their own narrow UPDATE statement, which the metadata
 * path leaves untouched.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.SeriesEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

@Dao
interface SeriesDao {

    // Global queries - iterate through all active enabled playlists

    @Query("""
        SELECT s.* FROM series s
        INNER JOIN playlists p ON s.playlistId = p.id
        WHERE p.isEnabled = 1
        ORDER BY s.name ASC
    """)
    /**
     * Hidden series are not excluded here, unlike the category, search and recent queries that
     * follow.
     */
    fun observeAllFromEnabledPlaylists(): Flow<List<SeriesEntity>>

    /**
     * Rows from every enabled playlist are grouped together, so category (5, Drama) held by two
     * enabled playlists with 4 and 3 visible series gives one row with count 7.
     */
    @Query("""
        SELECT s.categoryId, s.categoryName, COUNT(*) AS count FROM series s
        INNER JOIN playlists p ON s.playlistId = p.id
        WHERE p.isEnabled = 1
        AND s.categoryId IS NOT NULL AND s.categoryName IS NOT NULL
        AND s.isHidden = 0
        GROUP BY s.categoryId, s.categoryName
        ORDER BY s.categoryName ASC
    """)
    /**
     * Grouping applies to the id and name pair, so one categoryId carrying different names returns
     * one row per name.
     */
    suspend fun getAllCategoriesFromEnabledPlaylists(): List<SeriesCategoryInfo>

    @Query("""
        SELECT s.* FROM series s
        INNER JOIN playlists p ON s.playlistId = p.id
        WHERE p.isEnabled = 1
        AND s.isFavorite = 1
        ORDER BY s.name ASC
    """)
    /**
     * Hidden favorites are included, since isHidden is not tested.
     */
    fun observeFavoritesFromEnabledPlaylists(): Flow<List<SeriesEntity>>

    @Query("""
        SELECT s.* FROM series s
        INNER JOIN playlists p ON s.playlistId = p.id
        WHERE p.isEnabled = 1
        AND s.categoryId = :categoryId
        AND s.isHidden = 0
        ORDER BY s.name ASC
    """)
    /**
     * categoryId is matched without regard to playlist, so equal ids from different enabled
     * playlists are listed together.
     */
    fun observeByCategoryFromEnabledPlaylists(categoryId: Long): Flow<List<SeriesEntity>>

    /**
     * The query is wrapped in % wildcards, so an empty string matches every visible series. A
     * caller wanting a literal % or _ must prefix it with a backslash, the declared ESCAPE
     * character. SQLite's LIKE ignores case only for ASCII letters.
     */
    @Query("""
        SELECT s.* FROM series s
        INNER JOIN playlists p ON s.playlistId = p.id
        WHERE p.isEnabled = 1
        AND s.name LIKE '%' || :query || '%' ESCAPE '\'
        AND s.isHidden = 0
        ORDER BY s.name ASC
    """)
    fun searchFromEnabledPlaylists(query: String): Flow<List<SeriesEntity>>

    // Recent series from active enabled playlists
    @Query("""
        SELECT s.* FROM series s
        INNER JOIN playlists p ON s.playlistId = p.id
        WHERE p.isEnabled = 1 AND s.isHidden = 0
        ORDER BY s.createdAt DESC, s.name ASC
        LIMIT :limit
    """)
    /**
     * Ties on createdAt fall back to name, which keeps the limited window stable.
     */
    fun observeRecentFromEnabledPlaylists(limit: Int = 50): Flow<List<SeriesEntity>>

    // Original queries (playlist-specific)

    @Query("SELECT * FROM series WHERE playlistId = :playlistId AND isHidden = 0 ORDER BY name ASC")
    fun observeByPlaylist(playlistId: Long): Flow<List<SeriesEntity>>

    @Query("SELECT * FROM series WHERE categoryId = :categoryId AND playlistId = :playlistId AND isHidden = 0 ORDER BY name ASC")
    fun observeByCategory(playlistId: Long, categoryId: Long): Flow<List<SeriesEntity>>

    /**
     * Returns null when no row has this id. The seriesId lookups that follow take the first match
     * with LIMIT 1 and no ORDER BY, so when several playlists hold the same seriesId, which row
     * comes back is not fixed.
     */
    @Query("SELECT * FROM series WHERE id = :id")
    suspend fun getById(id: Long): SeriesEntity?

    @Query("SELECT * FROM series WHERE seriesId = :seriesId LIMIT 1")
    suspend fun getBySeriesId(seriesId: Long): SeriesEntity?

    @Query("SELECT id FROM series WHERE seriesId = :seriesId LIMIT 1")
    suspend fun getLocalIdBySeriesId(seriesId: Long): Long?

    @Query("""
        SELECT * FROM series
        WHERE name LIKE '%' || :query || '%' ESCAPE '\'
        AND isHidden = 0
        ORDER BY name ASC
    """)
    /**
     * Same match as searchFromEnabledPlaylists, but across every playlist, enabled or not.
     */
    fun search(query: String): Flow<List<SeriesEntity>>

    @Query("SELECT * FROM series WHERE isFavorite = 1 ORDER BY name ASC")
    fun observeFavorites(): Flow<List<SeriesEntity>>

    /**
     * In SQLite a negative limit means no upper bound, so passing -1 returns every visible series.
     */
    @Query("SELECT * FROM series WHERE isHidden = 0 ORDER BY createdAt DESC, name ASC LIMIT :limit")
    fun observeRecent(limit: Int = 50): Flow<List<SeriesEntity>>

    @Query("SELECT * FROM series WHERE categoryId = :categoryId AND isHidden = 0 ORDER BY name ASC")
    fun observeByCategoryId(categoryId: Long): Flow<List<SeriesEntity>>

    @Query("SELECT categoryId, categoryName, COUNT(*) AS count FROM series WHERE playlistId = :playlistId AND categoryId IS NOT NULL AND categoryName IS NOT NULL AND isHidden = 0 GROUP BY categoryId, categoryName ORDER BY categoryName ASC")
    suspend fun getCategories(playlistId: Long): List<SeriesCategoryInfo>

    /**
     * Like getCategories without the playlist filter, so the same id and name pair from several
     * playlists gives one row whose count is their sum.
     */
    @Query("SELECT categoryId, categoryName, COUNT(*) AS count FROM series WHERE categoryId IS NOT NULL AND categoryName IS NOT NULL AND isHidden = 0 GROUP BY categoryId, categoryName ORDER BY categoryName ASC")
    suspend fun getAllCategories(): List<SeriesCategoryInfo>

    /**
     * Counts hidden rows too, unlike the category counts.
     */
    @Query("SELECT COUNT(*) FROM series WHERE playlistId = :playlistId")
    suspend fun countByPlaylist(playlistId: Long): Int

    /**
     * Loads the whole table into memory at once.
     */
    @Query("SELECT * FROM series")
    suspend fun getAll(): List<SeriesEntity>

    /**
     * Each id becomes one bound parameter, which is why getBySeriesIdsChunked splits large lists.
     */
    @Query("SELECT * FROM series WHERE seriesId IN (:ids)")
    suspend fun getBySeriesIds(ids: List<Long>): List<SeriesEntity>

    /**
     * Fetch series by IDs in chunks to avoid SQLite variable limit
     */
    suspend fun getBySeriesIdsChunked(ids: List<Long>, chunkSize: Int = 900): List<SeriesEntity> {
        // Lists of up to chunkSize ids go through as a single query.
        if (ids.size <= chunkSize) {
            return getBySeriesIds(ids)
        }
        // Example: 2000 ids with chunkSize 900 run three queries of 900, 900 and 200 ids and
        // concatenate their results. The 900 stays under SQLite's older default limit of 999 bound
        // parameters. The chunks are separate reads, not one transaction. A chunkSize of zero or
        // less makes chunked throw once the list is longer than chunkSize.
        return ids.chunked(chunkSize).flatMap { chunk ->
            getBySeriesIds(chunk)
        }
    }

    /**
     * On a key conflict SQLite deletes the old row and inserts the new one, so the stored
     * favorite, hidden and watch fields are replaced by the entity's values. One row id is
     * returned per entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(series: List<SeriesEntity>): List<Long>

    /**
     * Conflicting rows are skipped and reported as -1 in the returned list; bulkUpsert relies on
     * this when counting.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnore(series: List<SeriesEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(series: SeriesEntity): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(series: SeriesEntity): Long

    /**
     * Matches by primary key and writes every column of the entity; a key with no row changes
     * nothing.
     */
    @Update
    suspend fun update(series: SeriesEntity)

    @Update
    suspend fun updateAll(series: List<SeriesEntity>)

    /**
     * Touches only the flag and updatedAt, leaving metadata and watch data as they are.
     */
    @Query("UPDATE series SET isFavorite = :favorite, updatedAt = :timestamp WHERE id = :id")
    suspend fun setFavorite(id: Long, favorite: Boolean, timestamp: Instant = Instant.now())

    @Query("UPDATE series SET isHidden = :hidden, updatedAt = :timestamp WHERE id = :id")
    suspend fun setHidden(id: Long, hidden: Boolean, timestamp: Instant = Instant.now())

    @Query("""
        UPDATE series
        SET watchedEpisodes = :watchedCount,
            inProgress = :hasInProgress,
            lastWatchedAt = :lastWatched,
            lastWatchedEpisodeId = :lastEpisodeId,
            updatedAt = :updatedAt
        WHERE id = :seriesId
    """)
    /**
     * Overwrites all five fields at once, so passing null for lastWatched or lastEpisodeId clears
     * them instead of keeping the old value.
     */
    suspend fun updateWatchStats(
        seriesId: Long,
        watchedCount: Int,
        hasInProgress: Boolean,
        lastWatched: Instant?,
        lastEpisodeId: Long?,
        updatedAt: Instant = Instant.now()
    )

    /**
     * The parameter lastAiredSeason binds to column lastSeason and lastAiredEpisode binds to
     * lastEpisode. Binding is by name, so the order of the Kotlin parameters does not matter.
     */
    @Query("UPDATE series SET episodeCount = :episodeCount, seasonCount = :seasonCount, " +
        "lastSeason = :lastAiredSeason, lastEpisode = :lastAiredEpisode, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateEpisodeCounts(
        id: Long,
        seasonCount: Int,
        episodeCount: Int,
        lastAiredSeason: Int?,
        lastAiredEpisode: Int?,
        updatedAt: Instant = Instant.now()
    )

    /**
     * A series is in progress while one of its episodes is started and not finished.
     */
    @Query("""
        SELECT * FROM series
        WHERE inProgress = 1
        ORDER BY lastWatchedAt DESC
    """)
    /**
     * Rows with a null lastWatchedAt sort last, since SQLite treats NULL as smaller than any
     * value. No playlist or hidden filter applies.
     */
    fun observeInProgress(): Flow<List<SeriesEntity>>

    @Query("""
        SELECT * FROM series
        WHERE watchedEpisodes > 0
        ORDER BY lastWatchedAt DESC
    """)
    fun observeWatched(): Flow<List<SeriesEntity>>

    @Query("DELETE FROM series WHERE playlistId = :playlistId")
    suspend fun deleteByPlaylist(playlistId: Long)

    @Query("DELETE FROM series WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Only rows of this playlist whose local id is absent from ids are removed; rows of other
     * playlists are untouched.
     */
    @Query("DELETE FROM series WHERE playlistId = :playlistId AND id NOT IN (:ids)")
    suspend fun deleteNotInList(playlistId: Long, ids: List<Long>)

    // Fast metadata-only update - does NOT delete/recreate the row
    @Query("""
        UPDATE series
        SET name = :name,
            categoryId = :categoryId,
            categoryName = :categoryName,
            coverUrl = :coverUrl,
            backdropUrl = :backdropUrl,
            plot = :plot,
            `cast` = :cast,
            director = :director,
            genre = :genre,
            releaseDate = :releaseDate,
            year = :year,
            rating = :rating,
            rating5based = :rating5based,
            tmdbId = :tmdbId,
            youtubeTrailer = :youtubeTrailer,
            episodeRunTime = :episodeRunTime,
            lastModified = :lastModified,
            updatedAt = :updatedAt
        WHERE id = :id
    """)
    /**
     * cast is quoted with backticks because CAST is an SQL keyword. Columns not listed, such as
     * isFavorite, isHidden, watchedEpisodes, inProgress, episodeCount and playlistId, keep their
     * stored values. An id with no row updates nothing.
     */
    suspend fun updateMetadataById(
        id: Long,
        name: String,
        categoryId: Long?,
        categoryName: String?,
        coverUrl: String?,
        backdropUrl: String?,
        plot: String?,
        cast: String?,
        director: String?,
        genre: String?,
        releaseDate: String?,
        year: Int?,
        rating: Float?,
        rating5based: Float?,
        tmdbId: Int?,
        youtubeTrailer: String?,
        episodeRunTime: Int?,
        lastModified: String?,
        updatedAt: Instant
    )

    /**
     * Updates the metadata of each series in place, one row at a time, in one transaction.
     */
    @Transaction
    suspend fun batchUpdateMetadata(series: List<SeriesEntity>) {
        for (s in series) {
            // updatedAt comes from the entity rather than the clock, so callers must set it before
            // this call.
            updateMetadataById(
                id = s.id,
                name = s.name,
                categoryId = s.categoryId,
                categoryName = s.categoryName,
                coverUrl = s.coverUrl,
                backdropUrl = s.backdropUrl,
                plot = s.plot,
                cast = s.cast,
                director = s.director,
                genre = s.genre,
                releaseDate = s.releaseDate,
                year = s.year,
                rating = s.rating,
                rating5based = s.rating5based,
                tmdbId = s.tmdbId,
                youtubeTrailer = s.youtubeTrailer,
                episodeRunTime = s.episodeRunTime,
                lastModified = s.lastModified,
                updatedAt = s.updatedAt
            )
        }
    }

    @Query("SELECT COUNT(*) FROM series WHERE playlistId = :playlistId AND inProgress = 1")
    suspend fun countInProgressByPlaylist(playlistId: Long): Int

    // Optimized: Get series_id to id mapping for efficient delta sync
    @Query("SELECT id, seriesId FROM series WHERE playlistId = :playlistId")
    suspend fun getSeriesIdToIdMap(playlistId: Long): List<SeriesIdMap>

    // Optimized: Get all series_ids for deletion diff
    @Query("SELECT seriesId FROM series WHERE playlistId = :playlistId")
    suspend fun getAllSeriesIdsByPlaylist(playlistId: Long): List<Long>

    /**
     * Optimized bulk insert/update using pre-fetched ID map.
     */
    @Transaction
    suspend fun bulkUpsert(series: List<SeriesEntity>, playlistId: Long): Int {
        // An empty list returns 0 before any query runs.
        if (series.isEmpty()) return 0

        // Get existing IDs in one query
        val idMap = getSeriesIdToIdMap(playlistId).associate { it.seriesId to it.id }

        // Split into updates and inserts
        val updates = mutableListOf<SeriesEntity>()
        val inserts = mutableListOf<SeriesEntity>()

        for (s in series) {
            // associate keeps the last pair for a seriesId stored more than once in the playlist.
            // Only rows of playlistId are in the map, so an entity matching a row of another
            // playlist is treated as new.
            val existingId = idMap[s.seriesId]
            if (existingId != null) {
                // The stored row's id is copied in so the metadata update below lands on that row.
                // The row is updated in place, so the favorite, hidden and watch fields keep their
                // stored values.
                updates.add(s.copy(id = existingId))
            } else {
                inserts.add(s)
            }
        }

        var count = 0

        // Bulk insert new items
        if (inserts.isNotEmpty()) {
            val ids = insertAllIgnore(inserts)
            // Example: with map {101 → 5} and input seriesIds 101 and 202, 101 becomes an update
            // of row 5 and 202 is inserted. If the insert yields [7], the count is 1 from inserts
            // plus 1 from updates, so the method returns 2. An insert ignored on conflict yields
            // -1 and is not counted.
            count += ids.count { it != -1L }
        }

        // Bulk update existing items in place
        if (updates.isNotEmpty()) {
            // This runs inside the surrounding transaction, so a failure here also rolls back the
            // inserts above.
            batchUpdateMetadata(updates)
            // Every update is counted, because each row is written whether or not any value
            // changed.
            count += updates.size
        }

        return count
    }
}
