/*
 * Room queries for episodes and their watch state. updateWatchProgress writes progress and derives
 * watchPercentage and isInProgress in SQL from the position and duration. setWatched,
 * resetProgress and the season and series marks change the flags directly. The read side derives
 * per-series answers from these columns: the seasons present, the last episode watched, the next
 * unwatched one, and whether any episode is in progress.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Episodes of the stored series. Every seriesId parameter here is the local series row id
 * (episodes.seriesLocalId), not the provider's series id.
 */
@Dao
interface EpisodeDao {
    @Query("SELECT * FROM episodes WHERE seriesLocalId = :seriesId ORDER BY seasonNumber, episodeNumber")
    fun observeBySeries(seriesId: Long): Flow<List<EpisodeEntity>>

    @Query("SELECT * FROM episodes WHERE seriesLocalId = :seriesId AND seasonNumber = :season ORDER BY episodeNumber")
    fun observeBySeason(seriesId: Long, season: Int): Flow<List<EpisodeEntity>>

    /**
     * Spans all series, with the most recently watched first.
     */
    @Query("SELECT * FROM episodes WHERE isInProgress = 1 ORDER BY lastWatchedAt DESC")
    fun observeInProgress(): Flow<List<EpisodeEntity>>

    @Query("SELECT * FROM episodes WHERE id = :id")
    suspend fun getById(id: Long): EpisodeEntity?

    /** Looks an episode up by the provider's episode id. */
    @Query("SELECT * FROM episodes WHERE episodeId = :episodeId LIMIT 1")
    suspend fun getByEpisodeId(episodeId: Long): EpisodeEntity?

    @Query("SELECT * FROM episodes WHERE seriesLocalId = :seriesId ORDER BY seasonNumber, episodeNumber")
    suspend fun getBySeries(seriesId: Long): List<EpisodeEntity>

    @Query("SELECT * FROM episodes")
    suspend fun getAll(): List<EpisodeEntity>

    @Query("SELECT DISTINCT seasonNumber FROM episodes WHERE seriesLocalId = :seriesId ORDER BY seasonNumber")
    suspend fun getSeasonNumbers(seriesId: Long): List<Int>

    /**
     * An episode never watched has a null lastWatchedAt and is skipped, so a series with no
     * watched episode gives null.
     */
    @Query("SELECT * FROM episodes WHERE seriesLocalId = :seriesId AND lastWatchedAt IS NOT NULL ORDER BY lastWatchedAt DESC LIMIT 1")
    suspend fun getLastWatched(seriesId: Long): EpisodeEntity?

    @Query("SELECT * FROM episodes WHERE seriesLocalId = :seriesId AND isWatched = 0 ORDER BY seasonNumber, episodeNumber LIMIT 1")
    suspend fun getNextUnwatched(seriesId: Long): EpisodeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(episode: EpisodeEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(episodes: List<EpisodeEntity>): List<Long>

    /**
     * Stores the position and derives the watched share (0..1) and the in-progress flag: started,
     * and not marked watched.
     */
    @Query(
        "UPDATE episodes SET watchProgress = :position, watchDuration = :duration, lastWatchedAt = :lastWatched, " +
            "isWatched = :watched, " +
            "watchPercentage = CASE WHEN :duration > 0 THEN MIN(1.0, CAST(:position AS REAL) / :duration) ELSE 0 END, " +
            "isInProgress = CASE WHEN :watched = 0 AND :position > 0 THEN 1 ELSE 0 END, " +
            "updatedAt = :updatedAt WHERE id = :episodeId"
    )
    /**
     * Worked example: position 1800000 with duration 3600000 gives a watchPercentage of 0.5,
     * position 4000000 is capped at 1.0, and duration 0 gives 0. CAST to REAL keeps SQLite from
     * dividing integers, which would give 0 for any position below the duration. With watched
     * false and position 0, the episode is not in progress.
     */
    suspend fun updateWatchProgress(
        episodeId: Long,
        position: Long,
        duration: Long,
        lastWatched: Instant?,
        watched: Boolean,
        updatedAt: Instant = Instant.now()
    )

    /** Marking watched ends the in-progress state; marking unwatched keeps the position. */
    @Query("UPDATE episodes SET isWatched = :watched, isInProgress = CASE WHEN :watched = 0 AND watchProgress > 0 THEN 1 ELSE 0 END, updatedAt = :updatedAt WHERE id = :episodeId")
    suspend fun setWatched(episodeId: Long, watched: Boolean, updatedAt: Instant = Instant.now())

    /**
     * watchDuration and lastWatchedAt are kept, so the episode still sorts by its old watch time
     * in getLastWatched.
     */
    @Query("UPDATE episodes SET isWatched = 0, isInProgress = 0, watchProgress = 0, watchPercentage = 0, updatedAt = :updatedAt WHERE id = :episodeId")
    suspend fun resetProgress(episodeId: Long, updatedAt: Instant = Instant.now())

    /**
     * Leaves watchProgress and watchPercentage as they were; only the flags change.
     */
    @Query("UPDATE episodes SET isWatched = 1, isInProgress = 0, updatedAt = :updatedAt WHERE seriesLocalId = :seriesId AND seasonNumber = :season")
    suspend fun markSeasonWatched(seriesId: Long, season: Int, updatedAt: Instant = Instant.now())

    @Query("UPDATE episodes SET isWatched = 1, isInProgress = 0, updatedAt = :updatedAt WHERE seriesLocalId = :seriesId")
    suspend fun markSeriesWatched(seriesId: Long, updatedAt: Instant = Instant.now())

    @Query("SELECT COUNT(*) FROM episodes WHERE seriesLocalId = :seriesId AND isWatched = 1")
    suspend fun countWatchedBySeries(seriesId: Long): Int

    /**
     * EXISTS yields 0 or 1, which is read as false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM episodes WHERE seriesLocalId = :seriesId AND isInProgress = 1)")
    suspend fun hasInProgress(seriesId: Long): Boolean
}
