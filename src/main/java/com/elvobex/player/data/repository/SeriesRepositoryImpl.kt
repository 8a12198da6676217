/*
 * Forwards series and episode reads and writes to two DAOs and keeps each series' stored watch
 * statistics in line with its episodes. Most members are single-call delegations that return the
 * DAO's Flow or result unchanged. The two episode-progress writers first update the episode row,
 * then read it back to find its series, then recount watched and in-progress episodes and write
 * those totals onto the series row. That order matters: the recount runs after the episode write,
 * so it includes the new state. Listing visible categories also consults the hidden-group DAO to
 * drop hidden categories.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.dao.EpisodeDao
import com.elvobex.player.data.local.database.dao.HiddenVodGroupDao
import com.elvobex.player.data.local.database.dao.SeriesCategoryInfo
import com.elvobex.player.data.local.database.dao.SeriesDao
import com.elvobex.player.data.local.database.entity.EpisodeEntity
import com.elvobex.player.data.local.database.entity.SeriesEntity
import com.elvobex.player.domain.repository.SeriesRepository
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state beyond the three DAOs passed to the constructor. Every method's result comes from
 * those DAOs.
 */
class SeriesRepositoryImpl(
    private val seriesDao: SeriesDao,
    private val episodeDao: EpisodeDao,
    private val hiddenVodGroupDao: HiddenVodGroupDao
) : SeriesRepository {

    override fun observeByPlaylist(playlistId: Long): Flow<List<SeriesEntity>> =
        seriesDao.observeByPlaylist(playlistId)

    override fun observeByCategory(playlistId: Long, categoryId: Long): Flow<List<SeriesEntity>> =
        seriesDao.observeByCategory(playlistId, categoryId)

    override fun observeFavorites(): Flow<List<SeriesEntity>> =
        seriesDao.observeFavoritesFromEnabledPlaylists()

    override fun observeRecent(limit: Int): Flow<List<SeriesEntity>> =
        seriesDao.observeRecentFromEnabledPlaylists(limit)

    override fun observeInProgress(): Flow<List<SeriesEntity>> =
        seriesDao.observeInProgress()

    override fun observeWatched(): Flow<List<SeriesEntity>> =
        seriesDao.observeWatched()

    override fun search(query: String): Flow<List<SeriesEntity>> =
        seriesDao.searchFromEnabledPlaylists(query)

    override suspend fun getById(id: Long): SeriesEntity? =
        seriesDao.getById(id)

    override suspend fun getBySeriesId(seriesId: Long): SeriesEntity? =
        seriesDao.getBySeriesId(seriesId)

    override suspend fun insert(series: SeriesEntity): Long =
        seriesDao.insert(series)

    override suspend fun insertAll(series: List<SeriesEntity>): List<Long> =
        seriesDao.insertAll(series)

    override suspend fun deleteById(id: Long) =
        seriesDao.deleteById(id)

    override suspend fun deleteByPlaylist(playlistId: Long) =
        seriesDao.deleteByPlaylist(playlistId)

    override suspend fun setFavorite(id: Long, favorite: Boolean) =
        seriesDao.setFavorite(id, favorite)

    override suspend fun setHidden(id: Long, hidden: Boolean) =
        seriesDao.setHidden(id, hidden)

    override suspend fun updateWatchStats(seriesId: Long, watchedCount: Int, hasInProgress: Boolean, lastWatched: Instant?, lastEpisodeId: Long?) =
        seriesDao.updateWatchStats(seriesId, watchedCount, hasInProgress, lastWatched, lastEpisodeId)

    override suspend fun countByPlaylist(playlistId: Long): Int =
        seriesDao.countByPlaylist(playlistId)

    override suspend fun getCategories(playlistId: Long): List<SeriesCategoryInfo> =
        seriesDao.getCategories(playlistId)

    override suspend fun getAllCategories(): List<SeriesCategoryInfo> =
        seriesDao.getAllCategories()

    override suspend fun getAllVisibleCategories(): List<SeriesCategoryInfo> {
        // Hidden group ids are stored as strings, so compare against the category id's text form
        val hiddenIds = hiddenVodGroupDao.getHiddenGroupIds().toSet()
        // For example, category 42 is dropped when the hidden set contains "42". If nothing is
        // hidden, every category from enabled playlists is returned.
        return seriesDao.getAllCategoriesFromEnabledPlaylists().filter { it.categoryId.toString() !in hiddenIds }
    }

    /**
     * This overload takes no playlist id. It queries across enabled playlists only, unlike the
     * two-argument version above.
     */
    override fun observeByCategory(categoryId: Long): Flow<List<SeriesEntity>> =
        seriesDao.observeByCategoryFromEnabledPlaylists(categoryId)

    override fun observeEpisodesBySeries(seriesId: Long): Flow<List<EpisodeEntity>> =
        episodeDao.observeBySeries(seriesId)

    override fun observeEpisodesBySeason(seriesId: Long, season: Int): Flow<List<EpisodeEntity>> =
        episodeDao.observeBySeason(seriesId, season)

    override fun observeEpisodesInProgress(): Flow<List<EpisodeEntity>> =
        episodeDao.observeInProgress()

    override suspend fun getEpisodeById(id: Long): EpisodeEntity? =
        episodeDao.getById(id)

    override suspend fun getEpisodesBySeries(seriesId: Long): List<EpisodeEntity> =
        episodeDao.getBySeries(seriesId)

    override suspend fun getSeasonNumbers(seriesId: Long): List<Int> =
        episodeDao.getSeasonNumbers(seriesId)

    override suspend fun getLastWatchedEpisode(seriesId: Long): EpisodeEntity? =
        episodeDao.getLastWatched(seriesId)

    override suspend fun getNextUnwatchedEpisode(seriesId: Long): EpisodeEntity? =
        episodeDao.getNextUnwatched(seriesId)

    override suspend fun insertEpisode(episode: EpisodeEntity): Long =
        episodeDao.insert(episode)

    override suspend fun insertAllEpisodes(episodes: List<EpisodeEntity>): List<Long> =
        episodeDao.insertAll(episodes)

    override suspend fun updateEpisodeWatchProgress(episodeId: Long, position: Long, duration: Long, watchedAt: Instant?, watched: Boolean) {
        episodeDao.updateWatchProgress(episodeId, position, duration, watchedAt, watched)
        // The episode is read back after the write to learn its series. If the episode is missing,
        // the elvis returns from the method and the series stats stay unchanged. watchedAt is
        // passed on as the series' last watched time, so a null watchedAt writes null there.
        updateSeriesWatchStatsFromEpisode(episodeDao.getById(episodeId)?.seriesLocalId ?: return, episodeId, watchedAt)
    }

    override suspend fun setEpisodeWatched(episodeId: Long, watched: Boolean) {
        episodeDao.setWatched(episodeId, watched)
        // A missing episode ends the call here, after the setWatched write has already happened.
        val episode = episodeDao.getById(episodeId) ?: return
        if (!watched) {
            // Marking unwatched recounts the series and keeps its stored last watched time and
            // last episode.
            val series = seriesDao.getById(episode.seriesLocalId)
            seriesDao.updateWatchStats(
                seriesId = episode.seriesLocalId,
                watchedCount = episodeDao.countWatchedBySeries(episode.seriesLocalId),
                hasInProgress = episodeDao.hasInProgress(episode.seriesLocalId),
                lastWatched = series?.lastWatchedAt,
                lastEpisodeId = series?.lastWatchedEpisodeId
            )
            return
        }
        // The current time is stamped as the series' last watched time when the episode is marked
        // watched.
        updateSeriesWatchStatsFromEpisode(episode.seriesLocalId, episodeId, Instant.now())
    }

    /**
     * Unlike the two progress methods above, this repository does not recompute series stats after
     * this call or the two mark methods below.
     */
    override suspend fun resetEpisodeProgress(episodeId: Long) =
        episodeDao.resetProgress(episodeId)

    override suspend fun markSeasonWatched(seriesId: Long, season: Int) =
        episodeDao.markSeasonWatched(seriesId, season)

    override suspend fun markSeriesWatched(seriesId: Long) =
        episodeDao.markSeriesWatched(seriesId)

    // Recomputes the series' aggregate watch state from its episodes
    private suspend fun updateSeriesWatchStatsFromEpisode(
        seriesId: Long,
        episodeId: Long,
        lastWatched: Instant?
    ) {
        // These counts are read after the episode write, so they reflect it. For example, a series
        // with 3 watched episodes gets watchedCount 4 once a fourth is marked watched.
        val watchedCount = episodeDao.countWatchedBySeries(seriesId)
        val hasInProgress = episodeDao.hasInProgress(seriesId)
        // lastEpisodeId is always set to the episode just changed, replacing any stored value.
        // lastWatched is whatever the caller passed: watchedAt from progress updates, or the
        // current time from setEpisodeWatched.
        seriesDao.updateWatchStats(
            seriesId = seriesId,
            watchedCount = watchedCount,
            hasInProgress = hasInProgress,
            lastWatched = lastWatched,
            lastEpisodeId = episodeId
        )
    }
}
