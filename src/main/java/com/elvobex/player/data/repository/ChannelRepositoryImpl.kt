/*
 * Reads channels from the channel DAO and attaches their streams from the stream DAO, either live
 * as flows or once through suspend calls. It also writes favourite, watch, rating and hidden state
 * back. Live reads pair a channel query with a stream query through combine. Combine emits nothing
 * until both have emitted once, then re-emits the merged list whenever either table changes. Batch
 * reads fetch streams only for the listed channels through withStreams. Most writes and one-shot
 * reads go through resultOf, which keeps cancellation apart from failures.
 */
package com.elvobex.player.data.repository

import com.elvobex.player.data.local.database.dao.ChannelDao
import com.elvobex.player.data.local.database.dao.StreamDao
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.repository.ChannelRepository
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Channels with their streams; the observe flows combine the channel and stream tables, the
 * suspend operations turn exceptions into [Result.Error].
 */
class ChannelRepositoryImpl(
    private val channelDao: ChannelDao,
    private val streamDao: StreamDao
) : ChannelRepository {

    /**
     * Uses the unfiltered channel and stream queries. Upstream exceptions reach emitEmptyOnError
     * through catch, so they don't end the collector with an exception.
     */
    override fun observeAllChannels(): Flow<List<Channel>> =
        combine(channelDao.observeAll(), streamDao.observeAll(), ::combineAllChannels)
            .catch { emitEmptyOnError(it) }

    // Unlike the other visible queries, this one keeps hidden channels; they are dropped here.
    override fun observeVisibleChannels(): Flow<List<Channel>> =
        combine(
            channelDao.observeAllVisibleFromEnabledPlaylists().map { it.filterNot(ChannelEntity::isHidden) },
            streamDao.observeAllVisibleFromEnabledPlaylists(),
            ::combineVisibleChannels
        )

    /**
     * The category narrows only the channel query. The stream side is every visible stream from
     * enabled playlists, and the combine function pairs them with the channels.
     */
    override fun observeChannelsByCategory(categoryId: Long): Flow<List<Channel>> =
        combine(
            channelDao.observeByCategoryFromEnabledPlaylists(categoryId),
            streamDao.observeAllVisibleFromEnabledPlaylists(),
            ::combineChannelsByCategory
        ).catch { emitEmptyOnCategoryError(it, categoryId) }

    /**
     * Same pairing as the category flow, with the favourites query on the channel side.
     */
    override fun observeFavoriteChannels(): Flow<List<Channel>> =
        combine(
            channelDao.observeFavoritesVisibleFromEnabledPlaylists(),
            streamDao.observeAllVisibleFromEnabledPlaylists(),
            ::combineFavoriteChannels
        ).catch { emitEmptyOnFavoritesError(it) }

    /**
     * limit is passed to the DAO unchanged, so the DAO query sets how many recent channels come
     * back.
     */
    override fun observeRecentChannels(limit: Int): Flow<List<Channel>> =
        combine(
            channelDao.observeRecentVisibleFromEnabledPlaylists(limit),
            streamDao.observeAllVisibleFromEnabledPlaylists(),
            ::combineRecentChannels
        ).catch { emitEmptyOnRecentError(it) }

    /**
     * Hidden channels are paired with the unfiltered stream query, not the
     * visible-from-enabled-playlists one used above.
     */
    override fun observeHiddenChannels(): Flow<List<Channel>> =
        combine(channelDao.observeHidden(), streamDao.observeAll(), ::combineHiddenChannels)

    /**
     * The query text goes to the DAO as given; any failure is handed to handleSearchError together
     * with that query.
     */
    override fun searchChannels(query: String): Flow<List<Channel>> =
        combine(channelDao.search(query), streamDao.observeAll(), ::combineSearchedChannels)
            .catch { handleSearchError(it, query) }

    override fun searchVisibleChannels(query: String): Flow<List<Channel>> =
        combine(
            channelDao.searchVisibleFromEnabledPlaylists(query),
            streamDao.observeAllVisibleFromEnabledPlaylists(),
            ::combineSearchedVisibleChannels
        )

    /**
     * Only the streams of this one channel are observed. So the result changes when that channel's
     * row or its streams change.
     */
    override fun getChannelById(id: Long): Flow<Channel?> =
        combine(channelDao.observeById(id), streamDao.observeByChannel(id), ::combineChannelWithStreams)

    override fun getChannelByTvgId(tvgId: String): Flow<Channel?> =
        ChannelByTvgIdFlow(channelDao.observeByTvgId(tvgId))

    /**
     * The DAO flow decides which channel counts as next; the wrapper only turns its rows into the
     * Flow<Channel?> the interface asks for.
     */
    override fun getNextChannel(id: Long): Flow<Channel?> = NextChannelFlow(channelDao.getNextChannel(id))

    override fun getPreviousChannel(id: Long): Flow<Channel?> =
        PreviousChannelFlow(channelDao.getPreviousChannel(id))

    override fun getNextVisibleChannel(id: Long): Flow<Channel?> =
        NextVisibleChannelFlow(channelDao.getNextVisibleChannel(id))

    override fun getPreviousVisibleChannel(id: Long): Flow<Channel?> =
        PreviousVisibleChannelFlow(channelDao.getPreviousVisibleChannel(id))

    /**
     * Not wrapped in Result, so a DAO exception reaches the caller. Streams come from
     * getAllAssigned, fetched in full rather than per channel.
     */
    override suspend fun getAllChannels(): List<Channel> =
        combineAllChannels(channelDao.getAll(), streamDao.getAllAssigned())

    /**
     * Channels come back without any streams attached, which saves the stream query when only
     * channel fields are needed.
     */
    override suspend fun getAllChannelsLight(): List<Channel> = channelDao.getAll().map { it.toDomain() }

    override suspend fun getChannelCount(): Int = channelDao.getCount()

    /**
     * Includes favourites from every playlist; getVisibleFavorites below is the visible-only
     * variant.
     */
    override suspend fun getFavorites(): Result<List<Channel>> = resultOf {
        withStreams(channelDao.getFavorites())
    }

    override suspend fun getVisibleFavorites(): Result<List<Channel>> = resultOf {
        withStreams(channelDao.getVisibleFavorites())
    }

    override suspend fun getVisibleRecentlyWatched(limit: Int): Result<List<Channel>> = resultOf {
        withStreams(channelDao.getVisibleRecentlyWatched(limit))
    }

    override suspend fun getVisibleByCategory(categoryId: Long): Result<List<Channel>> = resultOf {
        withStreams(channelDao.getVisibleByCategory(categoryId))
    }

    /**
     * limit goes to the DAO, which decides the order by play count and the EPG filter.
     */
    override suspend fun getVisibleChannelsWithEpgByPlayCount(limit: Int): Result<List<Channel>> = resultOf {
        withStreams(channelDao.getVisibleChannelsWithEpgByPlayCountFromEnabledPlaylists(limit))
    }

    override suspend fun getTopRatedChannels(limit: Int): Result<List<Channel>> = resultOf {
        withStreams(channelDao.getTopRated(limit))
    }

    /**
     * Like getAllChannelsLight, this maps rows without streams and lets exceptions propagate.
     */
    override suspend fun getHiddenChannels(): List<Channel> = channelDao.getHidden().map { it.toDomain() }

    override suspend fun getHiddenChannelCount(): Int = channelDao.getHiddenCount()

    /**
     * Returns the row id the DAO reports for the inserted channel; it is not wrapped in Result.
     */
    override suspend fun insertChannel(channel: Channel): Long =
        channelDao.insert(ChannelEntity.fromDomain(channel))

    override suspend fun updateChannel(channel: Channel): Result<Unit> = resultOf {
        channelDao.update(ChannelEntity.fromDomain(channel))
    }

    override suspend fun setFavorite(channelId: Long, isFavorite: Boolean): Result<Unit> = resultOf {
        channelDao.updateFavorite(channelId, isFavorite)
    }

    /**
     * The current flag is read first and its negation written. An unknown id throws
     * NoSuchElementException inside resultOf and becomes Result.Error, with a message such as
     * "Channel 5 not found".
     */
    override suspend fun toggleFavorite(channelId: Long): Result<Unit> = resultOf {
        val channel = channelDao.getById(channelId) ?: throw NoSuchElementException("Channel $channelId not found")
        channelDao.updateFavorite(channelId, !channel.isFavorite)
    }

    override suspend fun updateLastWatched(channelId: Long): Result<Unit> = resultOf {
        // The current instant is taken here, at the time of the call, and passed to the DAO.
        channelDao.updateLastWatchedAndIncrementPlayCount(channelId, Instant.now())
    }

    override suspend fun updateUserRating(channelId: Long, rating: Int): Result<Unit> = resultOf {
        channelDao.updateUserRating(channelId, rating)
    }

    override suspend fun clearWatchHistory(): Result<Unit> = resultOf { channelDao.clearWatchHistory() }

    /**
     * Hiding and showing only flip the flag; the channel row and its streams stay in the table.
     */
    override suspend fun hideChannel(id: Long): Result<Unit> = resultOf { channelDao.setHidden(id, true) }

    override suspend fun showChannel(id: Long): Result<Unit> = resultOf { channelDao.setHidden(id, false) }

    override suspend fun unhideAllChannels(): Result<Unit> = resultOf { channelDao.unhideAll() }

    override suspend fun deleteChannelsByPlaylist(playlistId: Long): Result<Unit> = resultOf {
        channelDao.deleteByPlaylistId(playlistId)
    }

    override suspend fun deleteAllChannels(): Result<Unit> = resultOf { channelDao.deleteAll() }

    /** Fills each channel's streams with one query for all of them. */
    private suspend fun withStreams(channels: List<ChannelEntity>): List<Channel> {
        // The ids follow the order of the given list, and the combine step joins the fetched
        // streams back to their channels.
        val streams: List<StreamEntity> = streamDao.getByChannelIdsChunked(channels.map { it.id })
        return combineAllChannels(channels, streams)
    }

    /**
     * CancellationException is caught first and rethrown, so coroutine cancellation still
     * propagates. Every other Exception becomes Result.Error carrying the exception and its
     * message.
     */
    private inline fun <T> resultOf(block: () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e, e.message)
    }
}
