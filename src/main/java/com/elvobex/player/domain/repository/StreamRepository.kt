package com.elvobex.player.domain.repository

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Stream
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Stream repository interface.
 */
interface StreamRepository {

    // ==================== Read Operations ====================

    /**
     * Get all unassigned streams.
     */
    suspend fun getUnassignedStreams(): Result<List<Stream>>

    /**
     * Get unassigned streams as Flow.
     */
    fun observeUnassignedStreams(): Flow<List<Stream>>

    /**
     * Get unassigned streams by group title.
     */
    suspend fun getUnassignedStreamsByGroup(groupTitle: String): Result<List<Stream>>

    /**
     * Get streams for specific channel.
     */
    suspend fun getStreamsByChannel(channelId: Long): Result<List<Stream>>

    /**
     * All streams for a channel as a Flow.
     */
    fun observeStreamsByChannel(channelId: Long): Flow<List<Stream>>

    /**
     * Gets best available streams for channel.
     */
    suspend fun getBestAvailableStream(channelId: Long): Result<Stream?>

    /**
     * Gets next best stream excluding current.
     */
    suspend fun getNextBestStream(
        channelId: Long,
        excludeStreamId: Long
    ): Result<Stream?>

    /**
     * Get single stream by ID.
     */
    suspend fun getStream(id: Long): Result<Stream?>

    /**
     * Find a stream by its URL.
     */
    suspend fun findByUrl(url: String): Stream?

    /**
     * Get all hidden streams as Flow.
     */
    fun observeHiddenStreams(): Flow<List<Stream>>

    /**
     * Get all hidden streams (one-shot query).
     */
    suspend fun getHiddenStreams(): List<Stream>

    /**
     * Get count of hidden streams.
     */
    suspend fun getHiddenStreamCount(): Int

    /**
     * Observe unassigned streams that are visible (not hidden).
     */
    fun observeVisibleUnassignedStreams(): Flow<List<Stream>>

    /**
     * Search visible streams by name.
     */
    suspend fun searchVisibleByName(query: String): List<Stream>

    /**
     * Search streams by name.
     */
    suspend fun searchByName(query: String): List<Stream>

    /**
     * Count of unassigned streams as a plain Int. Unlike getUnassignedStreams, it has no Result
     * wrapper, so callers have no Result to inspect for failure.
     */
    suspend fun getUnassignedCount(): Int

    /**
     * One-shot read of all streams, wrapped in Result like the other one-shot list reads here. The
     * observe* methods cover the Flow cases.
     */
    suspend fun getAllStreams(): Result<List<Stream>>

    /**
     * Find a stream by its TVG ID.
     */
    suspend fun findByTvgId(tvgId: String): Stream?

    /**
     * Find a stream by channel ID and URL.
     */
    suspend fun findByChannelIdAndUrl(channelId: Long, url: String): Stream?

    /**
     * Gets streams for a channel.
     */
    suspend fun getStreamsForChannel(channelId: Long): List<Stream>

    /**
     * Gets streams for a channel from enabled playlists.
     */
    suspend fun getByChannelFromEnabledPlaylists(channelId: Long): List<Stream>

    /**
     * Gets the best stream for a channel from enabled playlists.
     */
    suspend fun getBestStreamFromEnabledPlaylists(channelId: Long): Stream?

    // ==================== Write Operations ====================

    /**
     * Save new stream.
     */
    suspend fun saveStream(stream: Stream): Result<Long>

    /**
     * Saves multiple streams.
     */
    suspend fun saveStreams(streams: List<Stream>): Result<List<Long>>

    /**
     * Assign stream to a channel.
     * @param streamId Stream to assign
     * @param channelId Target channel ID
     */
    suspend fun assignStreamToChannel(
        streamId: Long,
        channelId: Long?
    ): Result<Unit>

    /**
     * Update stream metadata.
     */
    suspend fun updateStream(stream: Stream): Result<Unit>

    /**
     * Delete all streams for specific channel.
     */
    suspend fun deleteStreamsByChannel(channelId: Long): Result<Unit>

    /**
     * Delete all streams from a playlist.
     */
    suspend fun deleteStreamsByPlaylist(playlistId: Long): Result<Unit>

    /**
     * Upsert (insert or update) multiple streams.
     */
    suspend fun upsertStreams(streams: List<Stream>): Result<Int>

    /**
     * Bulk upsert streams with metadata merging.
     */
    suspend fun bulkUpsertWithMerge(streams: List<Stream>, playlistId: Long): Result<Pair<Int, Int>>

    // ==================== Stream Failure Tracking ====================

    /**
     * Records a stream failure.
     */
    suspend fun recordFailure(
        streamId: Long,
        errorType: String,
        errorMessage: String? = null
    ): Result<Unit>

    /**
     * Records a successful stream playback.
     */
    suspend fun recordSuccess(streamId: Long): Result<Unit>

    /**
     * Resets all failure tracking for a stream.
     */
    suspend fun resetFailures(streamId: Long): Result<Unit>

    /**
     * Gets the failure count for a stream since the given time.
     */
    suspend fun getFailureCountSince(
        streamId: Long,
        since: Instant
    ): Int

    /**
     * Sets a stream as preferred for its channel.
     */
    suspend fun setStreamPreferred(streamId: Long, channelId: Long): Result<Unit>

    /**
     * Clears preference from all streams of a channel.
     */
    suspend fun clearStreamPreferred(streamId: Long): Result<Unit>

    /**
     * Updates stream enabled status.
     */
    suspend fun setStreamEnabled(streamId: Long, enabled: Boolean): Result<Unit>

    /**
     * Hides a stream.
     */
    suspend fun hideStream(id: Long): Result<Unit>

    /**
     * Shows a stream.
     */
    suspend fun showStream(id: Long): Result<Unit>

    /**
     * Hides all streams matching a group title.
     */
    suspend fun hideStreamsByGroupTitle(groupTitle: String): Result<Unit>

    /**
     * Get visible (non-hidden) stream count for a specific group title.
     */
    suspend fun getVisibleStreamCountByGroupTitle(groupTitle: String): Int

    /**
     * Get all distinct group titles for unassigned streams.
     */
    suspend fun getUnassignedGroups(): List<String>

    /**
     * Unhides all streams.
     */
    suspend fun unhideAllStreams(): Result<Unit>

    /**
     * Update stream quality information.
     */
    suspend fun updateQualityInfo(
        streamId: Long,
        width: Int?,
        height: Int?,
        bitrate: Long?,
        fps: Float?,
        videoCodec: String?,
        audioCodec: String?,
        audioChannels: Int? = null,
        audioBitrate: Int? = null,
        audioTrackCount: Int? = null,
        subtitleTrackCount: Int? = null,
        segmentDuration: Int? = null
    ): Result<Unit>

    /**
     * Update only quality score.
     */
    suspend fun updateQualityScore(streamId: Long, score: Int): Result<Unit>

    /**
     * Delete old stream failures.
     */
    suspend fun cleanupOldFailures(before: Instant): Result<Int>
}
