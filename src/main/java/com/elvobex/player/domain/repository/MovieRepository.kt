/*
 * Works directly on data-layer types (MovieEntity, MovieCategoryInfo and HiddenVodGroupEntity)
 * rather than domain models, and none of its methods wrap results in Result. Movies are reached by
 * row id or by stream id. Hidden VOD groups are keyed by a String groupId, while category browsing
 * uses Long ids, and one overload also narrows by playlist. Watch state is written through
 * updateWatchProgress, setWatched and setFavorite.
 */
package com.elvobex.player.domain.repository

import com.elvobex.player.data.local.database.dao.MovieCategoryInfo
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Repository for VOD movies and hidden VOD groups.
 */
interface MovieRepository {
    fun observeByPlaylist(playlistId: Long): Flow<List<MovieEntity>>
    fun observeByCategory(categoryId: Long): Flow<List<MovieEntity>>
    fun observeByCategory(playlistId: Long, categoryId: Long): Flow<List<MovieEntity>>
    /**
     * The limit is 50 when the caller passes none.
     */
    fun observeRecent(limit: Int = 50): Flow<List<MovieEntity>>
    fun observeFavorites(): Flow<List<MovieEntity>>
    fun observeWatched(): Flow<List<MovieEntity>>
    fun observeInProgress(): Flow<List<MovieEntity>>
    fun search(query: String): Flow<List<MovieEntity>>
    suspend fun getById(id: Long): MovieEntity?
    suspend fun getByStreamId(streamId: Long): MovieEntity?
    suspend fun getCategories(playlistId: Long): List<MovieCategoryInfo>
    suspend fun getAllCategories(): List<MovieCategoryInfo>
    suspend fun getAllVisibleCategories(): List<MovieCategoryInfo>
    suspend fun getVisibleCategories(): List<MovieCategoryInfo>
    suspend fun hideGroup(groupId: String, groupName: String)
    suspend fun unhideGroup(groupId: String)
    suspend fun isGroupHidden(groupId: String): Boolean
    fun observeHiddenGroups(): Flow<List<HiddenVodGroupEntity>>
    suspend fun insert(entity: MovieEntity): Long
    suspend fun insertAll(list: List<MovieEntity>): List<Long>
    /**
     * Position and duration are passed as Long values. watchedAt is nullable and completed is a
     * separate flag, so progress and completion are written in one call.
     */
    suspend fun updateWatchProgress(movieId: Long, position: Long, duration: Long, watchedAt: Instant?, completed: Boolean)
    suspend fun setFavorite(movieId: Long, favorite: Boolean)
    suspend fun setWatched(movieId: Long, watched: Boolean)
    suspend fun deleteById(id: Long)
    suspend fun setHidden(movieId: Long, hidden: Boolean)
    suspend fun countByPlaylist(playlistId: Long): Int
    suspend fun countWatchedByPlaylist(playlistId: Long): Int
    suspend fun deleteByPlaylist(playlistId: Long)
}
