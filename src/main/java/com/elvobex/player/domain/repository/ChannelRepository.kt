/*
 * Declares channel reads and writes for the player. The single-channel lookups by id, by tvg id
 * and by neighbour return Flow<Channel?>, so a collector must handle null. Pairs such as
 * searchChannels and searchVisibleChannels, or getNextChannel and getNextVisibleChannel, let the
 * caller choose the visible-only variant. Error handling is mixed: getAllChannels,
 * getHiddenChannels and the counts return plain values, and most updates return Result<Unit>.
 */
package com.elvobex.player.domain.repository

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import kotlinx.coroutines.flow.Flow

/**
 * Repository for channels (each with its streams).
 */
interface ChannelRepository {
    fun observeAllChannels(): Flow<List<Channel>>
    fun observeVisibleChannels(): Flow<List<Channel>>
    fun observeChannelsByCategory(categoryId: Long): Flow<List<Channel>>
    fun observeFavoriteChannels(): Flow<List<Channel>>
    /**
     * The limit is 20 when the caller passes none.
     */
    fun observeRecentChannels(limit: Int = 20): Flow<List<Channel>>
    fun observeHiddenChannels(): Flow<List<Channel>>
    fun searchChannels(query: String): Flow<List<Channel>>
    fun searchVisibleChannels(query: String): Flow<List<Channel>>
    fun getChannelById(id: Long): Flow<Channel?>
    fun getChannelByTvgId(tvgId: String): Flow<Channel?>
    fun getNextChannel(id: Long): Flow<Channel?>
    fun getPreviousChannel(id: Long): Flow<Channel?>
    fun getNextVisibleChannel(id: Long): Flow<Channel?>
    fun getPreviousVisibleChannel(id: Long): Flow<Channel?>
    suspend fun getAllChannels(): List<Channel>
    suspend fun getAllChannelsLight(): List<Channel>
    suspend fun getChannelCount(): Int
    suspend fun getFavorites(): Result<List<Channel>>
    suspend fun getVisibleFavorites(): Result<List<Channel>>
    suspend fun getVisibleRecentlyWatched(limit: Int): Result<List<Channel>>
    suspend fun getVisibleByCategory(categoryId: Long): Result<List<Channel>>
    suspend fun getVisibleChannelsWithEpgByPlayCount(limit: Int): Result<List<Channel>>
    suspend fun getTopRatedChannels(limit: Int): Result<List<Channel>>
    suspend fun getHiddenChannels(): List<Channel>
    suspend fun getHiddenChannelCount(): Int
    /**
     * Unlike the other writes, this one returns a plain Long, not a Result, so a caller gets no
     * wrapped failure from it.
     */
    suspend fun insertChannel(channel: Channel): Long
    suspend fun updateChannel(channel: Channel): Result<Unit>
    suspend fun setFavorite(channelId: Long, isFavorite: Boolean): Result<Unit>
    suspend fun toggleFavorite(channelId: Long): Result<Unit>
    suspend fun updateLastWatched(channelId: Long): Result<Unit>
    suspend fun updateUserRating(channelId: Long, rating: Int): Result<Unit>
    suspend fun clearWatchHistory(): Result<Unit>
    suspend fun hideChannel(id: Long): Result<Unit>
    suspend fun showChannel(id: Long): Result<Unit>
    suspend fun unhideAllChannels(): Result<Unit>
    suspend fun deleteChannelsByPlaylist(playlistId: Long): Result<Unit>
    suspend fun deleteAllChannels(): Result<Unit>
}
