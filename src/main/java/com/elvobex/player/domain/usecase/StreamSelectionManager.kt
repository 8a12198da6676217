package com.elvobex.player.domain.usecase

import android.util.Log
import com.elvobex.player.data.local.database.dao.PlaylistDao
import com.elvobex.player.domain.model.Stream
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Stream Selection Manager - centralized stream management
 *
 * Tracks:
 * 1. Which streams are available for selection
 * 2. How many concurrent streams each playlist can use
 * 3. Which streams are currently in use
 */
class StreamSelectionManager(
    private val playlistDao: PlaylistDao
) {
    companion object {
        private const val TAG = "StreamSelectionManager"
    }

    // Active stream URLs per playlist, guarded by mutex
    // Map<PlaylistId, Set<StreamUrl>>
    private val activeStreamsPerPlaylist = mutableMapOf<Long, MutableSet<String>>()
    private val mutex = Mutex()

    /**
     * Check if a stream can be used (playlist has available slots)
     */
    suspend fun canUseStream(stream: Stream): Boolean = mutex.withLock {
        val playlistId = stream.playlistId
        val playlist = playlistDao.getById(playlistId)

        // A playlist that is not found has no limit and is always usable.
        if (playlist == null) {
            return true
        }

        val maxStreams = playlist.maxConcurrentStreams
        val currentStreams = activeStreamsPerPlaylist[playlistId]?.size ?: 0

        // With maxConcurrentStreams of 0 or less, the playlist is never usable.
        val canUse = currentStreams < maxStreams
        Log.d(TAG, "canUseStream: playlist=$playlistId, current=$currentStreams, max=$maxStreams, canUse=$canUse")

        return canUse
    }

    /**
     * Check if the stream can be used from its main playlist or any additional playlist
     */
    suspend fun canUseStreamFromAnyPlaylist(stream: Stream): Pair<Boolean, Long?> = mutex.withLock {
        // Check main playlist
        val mainPlaylistId = stream.playlistId
        // This only reports which playlist has a free slot and reserves nothing. To hold the slot,
        // pass the returned id to markStreamInUse. The main playlist is checked before the
        // additional ones, in list order.
        if (canUseStreamFromPlaylistInternal(mainPlaylistId)) {
            return Pair(true, mainPlaylistId)
        }

        // Check additional playlists
        for (additionalPlaylistId in stream.additionalPlaylistIds) {
            if (canUseStreamFromPlaylistInternal(additionalPlaylistId)) {
                return Pair(true, additionalPlaylistId)
            }
        }

        return Pair(false, null)
    }

    /**
     * Get the best available stream from a list, preferring higher quality
     * Returns the selected stream and marks it as in-use atomically
     */
    suspend fun selectStreamForRecording(streams: List<Stream>, preferredUrl: String? = null): SelectionResult = mutex.withLock {
        if (streams.isEmpty()) {
            return SelectionResult.NoStreamsFound
        }

        // Sort by quality (highest first), but prefer the requested URL if available
        val sortedStreams = streams.sortedByDescending { it.qualityScore }

        // If there's a preferred URL, try it first
        if (preferredUrl != null) {
            val preferredStream = sortedStreams.find { it.url == preferredUrl }
            // The preferred URL wins even over higher-quality streams. The check and the mark run
            // under one lock, so two callers cannot both take the last slot.
            if (preferredStream != null && canUseStreamInternal(preferredStream)) {
                markStreamInUseInternal(preferredStream)
                Log.d(TAG, "Selected preferred stream: ${preferredStream.url}")
                return SelectionResult.Success(preferredStream)
            }
        }

        // Try each stream in order of quality
        for (stream in sortedStreams) {
            if (canUseStreamInternal(stream)) {
                markStreamInUseInternal(stream)
                Log.d(TAG, "Selected alternative stream: ${stream.url} (quality=${stream.qualityScore})")
                return SelectionResult.Success(stream)
            }
        }

        // No available streams - report usage of the best stream's playlist
        val firstStream = sortedStreams.first()
        val blockedPlaylist = getPlaylistUsageInternal(firstStream.playlistId)

        Log.w(TAG, "No available streams. Playlist ${blockedPlaylist.playlistId}: ${blockedPlaylist.activeStreams}/${blockedPlaylist.maxStreams}")
        return SelectionResult.NoAvailableSlots(
            requestedPlaylistId = firstStream.playlistId,
            usage = blockedPlaylist
        )
    }

    /**
     * Mark a stream as in use
     */
    suspend fun markStreamInUse(stream: Stream, playlistId: Long? = null) = mutex.withLock {
        val effectivePlaylistId = playlistId ?: stream.playlistId
        // No capacity check is made here, so the count can go above maxConcurrentStreams.
        markStreamInUseInternal(stream, effectivePlaylistId)
    }

    /**
     * Release a stream
     */
    suspend fun releaseStream(stream: Stream, playlistId: Long? = null) = mutex.withLock {
        // Pass the same playlistId that was used when marking the stream. Otherwise the URL stays
        // counted under the other playlist.
        val effectivePlaylistId = playlistId ?: stream.playlistId
        val streams = activeStreamsPerPlaylist[effectivePlaylistId]
        if (streams != null) {
            streams.remove(stream.url)
            Log.d(TAG, "Released stream: playlist=$effectivePlaylistId, url=${stream.url}, remaining=${streams.size}")

            // Clean up empty entries
            if (streams.isEmpty()) {
                // Removing empty sets keeps getAllPlaylistUsage limited to playlists that have
                // active streams.
                activeStreamsPerPlaylist.remove(effectivePlaylistId)
            }
        }
    }

    /**
     * Release a stream by URL string directly
     */
    suspend fun releaseStreamByUrl(streamUrl: String, playlistId: Long) = mutex.withLock {
        val streams = activeStreamsPerPlaylist[playlistId]
        if (streams != null) {
            streams.remove(streamUrl)
            Log.d(TAG, "Released stream by URL: playlist=$playlistId, url=$streamUrl, remaining=${streams.size}")

            // Clean up empty entries
            if (streams.isEmpty()) {
                activeStreamsPerPlaylist.remove(playlistId)
            }
        }
    }

    /**
     * Get usage stats for a specific playlist
     */
    suspend fun getPlaylistUsage(playlistId: Long): PlaylistStreamUsage = mutex.withLock {
        getPlaylistUsageInternal(playlistId)
    }

    /**
     * Get usage stats for all playlists with tracked streams
     */
    suspend fun getAllPlaylistUsage(): List<PlaylistStreamUsage> = mutex.withLock {
        activeStreamsPerPlaylist.keys.map { playlistId ->
            getPlaylistUsageInternal(playlistId)
        }
    }

    /**
     * Get total active streams across all playlists
     */
    suspend fun getTotalActiveStreams(): Int = mutex.withLock {
        activeStreamsPerPlaylist.values.sumOf { it.size }
    }

    /**
     * Check if any enabled playlist has available stream slots
     */
    suspend fun hasAnyAvailableSlot(): Boolean = mutex.withLock {
        val playlists = playlistDao.getEnabled()
        playlists.any { playlist ->
            val current = activeStreamsPerPlaylist[playlist.id]?.size ?: 0
            current < playlist.maxConcurrentStreams
        }
    }

    /**
     * Clear all tracking
     */
    suspend fun clearAllTracking() = mutex.withLock {
        Log.w(TAG, "Clearing all stream tracking")
        activeStreamsPerPlaylist.clear()
    }

    // Internal methods (NOT thread-safe - must be called within mutex.withLock)

    private suspend fun canUseStreamFromPlaylistInternal(playlistId: Long): Boolean {
        val playlist = playlistDao.getById(playlistId) ?: return true // Assume OK if not found
        val current = activeStreamsPerPlaylist[playlistId]?.size ?: 0
        return current < playlist.maxConcurrentStreams
    }

    private suspend fun canUseStreamInternal(stream: Stream): Boolean {
        val playlistId = stream.playlistId
        val playlist = playlistDao.getById(playlistId) ?: return true
        val current = activeStreamsPerPlaylist[playlistId]?.size ?: 0
        return current < playlist.maxConcurrentStreams
    }

    private fun markStreamInUseInternal(stream: Stream, playlistId: Long? = null) {
        val effectivePlaylistId = playlistId ?: stream.playlistId
        // Usage is counted by distinct URL. Marking the same URL twice uses one slot, and a single
        // release frees it.
        val streams = activeStreamsPerPlaylist.getOrPut(effectivePlaylistId) { mutableSetOf() }
        streams.add(stream.url)
        Log.d(TAG, "Marked stream in use: playlist=$effectivePlaylistId, url=${stream.url}, total=${streams.size}")
    }

    private suspend fun getPlaylistUsageInternal(playlistId: Long): PlaylistStreamUsage {
        val playlist = playlistDao.getById(playlistId)
        val playlistName = playlist?.name ?: "Unknown"
        val activeCount = activeStreamsPerPlaylist[playlistId]?.size ?: 0
        // A missing playlist is reported with a limit of 2, although the selection checks treat it
        // as unlimited.
        val maxStreams = playlist?.maxConcurrentStreams ?: 2
        return PlaylistStreamUsage(
            playlistId = playlistId,
            playlistName = playlistName,
            activeStreams = activeCount,
            maxStreams = maxStreams
        )
    }

    /**
     * Result of stream selection attempt
     */
    sealed class SelectionResult {
        data class Success(val stream: Stream) : SelectionResult()
        data class NoAvailableSlots(
            val requestedPlaylistId: Long,
            val usage: PlaylistStreamUsage
        ) : SelectionResult()
        data object NoStreamsFound : SelectionResult()
    }

    /**
     * Usage statistics for a playlist
     */
    data class PlaylistStreamUsage(
        val playlistId: Long,
        val playlistName: String,
        val activeStreams: Int,
        val maxStreams: Int
    ) {
        /**
         * This is negative when activeStreams is above maxStreams. For example, 3 active with a
         * max of 2 gives -1.
         */
        val availableSlots: Int
            get() = maxStreams - activeStreams
        val hasAvailableSlots: Boolean
            get() = activeStreams < maxStreams
    }
}
