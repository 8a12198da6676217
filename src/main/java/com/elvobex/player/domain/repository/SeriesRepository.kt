package com.elvobex.player.domain.repository

import com.elvobex.player.data.local.database.dao.SeriesCategoryInfo
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Interface for series-related data operations.
 */
interface SeriesRepository {

    // ==================== Series CRUD ====================

    /**
     * Get all series for a playlist.
     */
    fun observeByPlaylist(playlistId: Long): Flow<List<SeriesEntity>>

    /**
     * Get all series in a category.
     */
    fun observeByCategory(categoryId: Long): Flow<List<SeriesEntity>>

    /**
     * Get all series in a category for a specific playlist.
     */
    fun observeByCategory(playlistId: Long, categoryId: Long): Flow<List<SeriesEntity>>

    /**
     * Get series by ID.
     */
    suspend fun getById(id: Long): SeriesEntity?

    /**
     * Get series by Xtream series ID.
     */
    suspend fun getBySeriesId(seriesId: Long): SeriesEntity?

    /**
     * Search series by name.
     */
    fun search(query: String): Flow<List<SeriesEntity>>

    /**
     * Get favorite series.
     */
    fun observeFavorites(): Flow<List<SeriesEntity>>

    /**
     * Get recently added series.
     */
    fun observeRecent(limit: Int = 50): Flow<List<SeriesEntity>>

    /**
     * Get in-progress series.
     */
    fun observeInProgress(): Flow<List<SeriesEntity>>

    /**
     * Get watched series.
     */
    fun observeWatched(): Flow<List<SeriesEntity>>

    /**
     * Insert a series.
     */
    suspend fun insert(series: SeriesEntity): Long

    /**
     * Insert multiple series.
     */
    suspend fun insertAll(series: List<SeriesEntity>): List<Long>

    /**
     * Update favorite status.
     */
    suspend fun setFavorite(seriesId: Long, isFavorite: Boolean)

    /**
     * Update hidden status.
     */
    suspend fun setHidden(seriesId: Long, isHidden: Boolean)

    /**
     * Mark all episodes of a series as watched.
     */
    suspend fun markSeriesWatched(seriesId: Long)

    /**
     * Update watch stats of a series.
     */
    suspend fun updateWatchStats(seriesId: Long, watchedCount: Int, hasInProgress: Boolean, lastWatched: Instant?, lastEpisodeId: Long?)

    /**
     * Delete series by ID.
     */
    suspend fun deleteById(id: Long)

    /**
     * Delete all series for a playlist.
     */
    suspend fun deleteByPlaylist(playlistId: Long)

    /**
     * Count series for a playlist.
     */
    suspend fun countByPlaylist(playlistId: Long): Int

    // ==================== Episode CRUD ====================

    /**
     * Get all episodes of a series.
     */
    fun observeEpisodesBySeries(seriesId: Long): Flow<List<EpisodeEntity>>

    /**
     * Get episodes by season.
     */
    fun observeEpisodesBySeason(seriesId: Long, season: Int): Flow<List<EpisodeEntity>>

    /**
     * Get episode by ID.
     */
    suspend fun getEpisodeById(id: Long): EpisodeEntity?

    /**
     * Get episodes for a series.
     */
    suspend fun getEpisodesBySeries(seriesId: Long): List<EpisodeEntity>

    /**
     * Get in-progress episodes.
     */
    fun observeEpisodesInProgress(): Flow<List<EpisodeEntity>>

    /**
     * Get next unwatched episode for a series.
     */
    suspend fun getNextUnwatchedEpisode(seriesId: Long): EpisodeEntity?

    /**
     * Get last watched episode for a series.
     */
    suspend fun getLastWatchedEpisode(seriesId: Long): EpisodeEntity?

    /**
     * Get all season numbers for a series.
     */
    suspend fun getSeasonNumbers(seriesId: Long): List<Int>

    /**
     * Insert an episode.
     */
    suspend fun insertEpisode(episode: EpisodeEntity): Long

    /**
     * Insert multiple episodes.
     */
    suspend fun insertAllEpisodes(episodes: List<EpisodeEntity>): List<Long>

    /**
     * Update episode watch progress.
     */
    suspend fun updateEpisodeWatchProgress(
        episodeId: Long,
        position: Long,
        duration: Long,
        watchedAt: Instant? = Instant.now(),
        watched: Boolean = false
    )

    /**
     * Mark episode as watched/unwatched.
     */
    suspend fun setEpisodeWatched(episodeId: Long, isWatched: Boolean)

    /**
     * Mark all episodes of a season as watched.
     */
    suspend fun markSeasonWatched(seriesId: Long, season: Int)

    /**
     * Reset episode watch progress.
     */
    suspend fun resetEpisodeProgress(episodeId: Long)

    // ==================== Categories ====================

    /**
     * Get categories for a playlist.
     */
    suspend fun getCategories(playlistId: Long): List<SeriesCategoryInfo>

    /**
     * Get all categories across all playlists.
     */
    suspend fun getAllCategories(): List<SeriesCategoryInfo>

    /**
     * Get all visible categories across all playlists.
     */
    suspend fun getAllVisibleCategories(): List<SeriesCategoryInfo>
}
