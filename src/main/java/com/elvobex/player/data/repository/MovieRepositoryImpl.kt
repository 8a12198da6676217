/*
 * Serves movie data by passing each call to MovieDao, while the hidden-group calls go to
 * HiddenVodGroupDao. The class keeps no state beyond these two DAOs, so every result and flow
 * comes straight from them. Only the two visible-category reads combine both DAOs: they load the
 * hidden group ids first, then filter the enabled-playlist category list against them.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao
import com.elvobex.player.data.local.database.dao.MovieCategoryInfo
import com.elvobex.player.data.local.database.dao.MovieDao
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import com.elvobex.player.data.local.database.entity.MovieEntity
import com.elvobex.player.domain.repository.MovieRepository

import java.time.Instant

import kotlinx.coroutines.flow.Flow

/**
 * Repository de filmes.
 * Observações:
 * - Várias leituras (categorias visíveis, favoritos, recentes, busca e
 *   [observeByCategory] sem playlist) consideram apenas playlists habilitadas.
 * - Operações por ID raw ([getById], [getByStreamId], [updateWatchProgress],
 *   [setFavorite], [setWatched], [setHidden], [deleteById]) NÃO filtram por
 *   playlist.
 */
class MovieRepositoryImpl(
    private val movieDao: MovieDao,
    private val hiddenVodGroupDao: HiddenVodGroupDao,
) : MovieRepository {
    override fun observeByPlaylist(playlistId: Long): Flow<List<MovieEntity>> =
        movieDao.observeByPlaylist(playlistId)
    override fun observeByCategory(categoryId: Long): Flow<List<MovieEntity>> =
        movieDao.observeByCategoryFromEnabledPlaylists(categoryId)

    /**
     * With a playlist id, this overload uses the DAO query scoped to that one playlist, not the
     * enabled-playlists query that the one-argument overload uses.
     */
    override fun observeByCategory(playlistId: Long, categoryId: Long): Flow<List<MovieEntity>> =
        movieDao.observeByCategory(playlistId, categoryId)
    override fun observeRecent(limit: Int): Flow<List<MovieEntity>> = movieDao.observeRecentFromEnabledPlaylists(limit)
    override fun observeFavorites(): Flow<List<MovieEntity>> = movieDao.observeFavoritesFromEnabledPlaylists()
    override fun observeWatched(): Flow<List<MovieEntity>> = movieDao.observeWatched()
    override fun observeInProgress(): Flow<List<MovieEntity>> = movieDao.observeInProgress()
    override fun search(query: String): Flow<List<MovieEntity>> = movieDao.searchFromEnabledPlaylists(query)

    override suspend fun getById(id: Long): MovieEntity? = movieDao.getById(id)
    override suspend fun getByStreamId(streamId: Long): MovieEntity? = movieDao.getByStreamId(streamId)
    override suspend fun getCategories(playlistId: Long): List<MovieCategoryInfo> = movieDao.getCategories(playlistId)
    override suspend fun getAllCategories(): List<MovieCategoryInfo> = movieDao.getAllCategories()

    /**
     * Hidden ids are stored as strings, so each numeric categoryId is turned into text before the
     * lookup. For example, category 42 is dropped when "42" is in the set. Building a set first
     * makes each check a hash lookup. With no hidden groups, every category from enabled playlists
     * is returned.
     */
    override suspend fun getAllVisibleCategories(): List<MovieCategoryInfo> {
        val hiddenIds = hiddenVodGroupDao.getHiddenGroupIds().toSet()
        return movieDao.getAllCategoriesFromEnabledPlaylists().filter { it.categoryId.toString() !in hiddenIds }
    }

    /**
     * Runs the same two DAO calls and the same filter as getAllVisibleCategories, so both return
     * the same list.
     */
    override suspend fun getVisibleCategories(): List<MovieCategoryInfo> {
        val hiddenIds = hiddenVodGroupDao.getHiddenGroupIds().toSet()
        return movieDao.getAllCategoriesFromEnabledPlaylists().filter { it.categoryId.toString() !in hiddenIds }
    }

    /**
     * To hide anything, groupId must equal a category's categoryId as text, because that is the
     * key the visible-category filters compare against.
     */
    override suspend fun hideGroup(groupId: String, groupName: String) {
        hiddenVodGroupDao.insert(HiddenVodGroupEntity(groupId, groupName))
    }

    /**
     * Once the record is deleted, the group's categories appear again on the next
     * visible-categories read.
     */
    override suspend fun unhideGroup(groupId: String) = hiddenVodGroupDao.deleteByGroupId(groupId)
    override suspend fun isGroupHidden(groupId: String): Boolean = hiddenVodGroupDao.isGroupHidden(groupId)
    override fun observeHiddenGroups(): Flow<List<HiddenVodGroupEntity>> = hiddenVodGroupDao.observeAll()

    override suspend fun insert(entity: MovieEntity): Long = movieDao.insert(entity)
    override suspend fun insertAll(list: List<MovieEntity>): List<Long> = movieDao.insertAll(list)
    /**
     * All five values go to the DAO unchanged, and watchedAt may be null.
     */
    override suspend fun updateWatchProgress(
        movieId: Long,
        position: Long,
        duration: Long,
        watchedAt: Instant?,
        completed: Boolean,
    ) = movieDao.updateWatchProgress(movieId, position, duration, watchedAt, completed)

    override suspend fun setFavorite(movieId: Long, favorite: Boolean) = movieDao.setFavorite(movieId, favorite)
    override suspend fun setWatched(movieId: Long, watched: Boolean) = movieDao.setWatched(movieId, watched)
    override suspend fun deleteById(id: Long) = movieDao.deleteById(id)
    override suspend fun setHidden(movieId: Long, hidden: Boolean) = movieDao.setHidden(movieId, hidden)
    override suspend fun countByPlaylist(playlistId: Long): Int = movieDao.countByPlaylist(playlistId)
    override suspend fun countWatchedByPlaylist(playlistId: Long): Int = movieDao.countWatchedByPlaylist(playlistId)
    /**
     * Only movieDao is called, so the hidden group records in HiddenVodGroupDao stay in place
     * after a playlist's movies are deleted.
     */
    override suspend fun deleteByPlaylist(playlistId: Long) = movieDao.deleteByPlaylist(playlistId)
}
