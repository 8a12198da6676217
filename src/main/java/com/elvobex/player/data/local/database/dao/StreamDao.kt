package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.domain.model.StreamResolution
import java.time.Instant
import kotlinx.coroutines.flow.Flow

@Dao
interface StreamDao {

    // =========================================================================
    // FLOW returns - for UI (auto-updates)
    // =========================================================================

    @Query("SELECT * FROM streams ORDER BY added_at DESC")
    fun observeAll(): Flow<List<StreamEntity>>

    /**
     * Ignores playlist enabled state and includes streams with no playlist.
     */
    @Query("SELECT * FROM streams WHERE hidden = 0 ORDER BY quality_score DESC")
    fun observeAllVisible(): Flow<List<StreamEntity>>

    /**
     * The INNER JOIN drops streams whose playlist_id is null or has no matching playlist row,
     * unlike observeAllVisible.
     */
    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlist_id = p.id WHERE s.hidden = 0 AND p.enabled = 1 ORDER BY s.quality_score DESC")
    fun observeAllVisibleFromEnabledPlaylists(): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE hidden = 0 AND channel_id IS NOT NULL ORDER BY quality_score DESC")
    fun observeAllAssigned(): Flow<List<StreamEntity>>

    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlist_id = p.id WHERE s.hidden = 0 AND s.channel_id IS NOT NULL AND p.enabled = 1 ORDER BY s.quality_score DESC")
    fun observeAllAssignedFromEnabledPlaylists(): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE hidden = 0 AND channel_id IS NULL ORDER BY added_at DESC")
    fun observeUnassignedVisible(): Flow<List<StreamEntity>>

    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlist_id = p.id WHERE s.hidden = 0 AND s.channel_id IS NULL AND p.enabled = 1 ORDER BY s.added_at DESC")
    fun observeUnassignedVisibleFromEnabledPlaylists(): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE hidden = 1 ORDER BY added_at DESC")
    fun observeHidden(): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE channel_id = :channelId ORDER BY is_preferred DESC, quality_score DESC")
    fun observeByChannel(channelId: Long): Flow<List<StreamEntity>>

    @Query("SELECT * FROM streams WHERE playlist_id = :playlistId ORDER BY added_at DESC")
    suspend fun getByPlaylist(playlistId: Long): List<StreamEntity>

    @Query("SELECT id FROM streams WHERE playlist_id = :playlistId")
    suspend fun getIdsByPlaylist(playlistId: Long): List<Long>

    @Query("SELECT * FROM streams WHERE channel_id IS NULL ORDER BY added_at DESC")
    fun observeUnassigned(): Flow<List<StreamEntity>>

    /**
     * Order is preferred first, then higher quality, then most recent success, then lowest
     * priority_order. SQLite sorts NULLs last under DESC, so streams that never succeeded rank
     * behind ones that did. Streams with failure_count >= maxFailures (3 by default) are skipped.
     * Returns null when nothing qualifies.
     */
    @Query("SELECT * FROM streams WHERE channel_id = :channelId AND enabled = 1 AND failure_count < :maxFailures ORDER BY is_preferred DESC, quality_score DESC, last_success_at DESC, priority_order ASC LIMIT 1")
    suspend fun getBestAvailableStream(channelId: Long, maxFailures: Int = 3): StreamEntity?

    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlist_id = p.id WHERE s.channel_id = :channelId AND s.enabled = 1 AND p.enabled = 1 AND s.failure_count < :maxFailures ORDER BY s.is_preferred DESC, s.quality_score DESC, s.last_success_at DESC, s.priority_order ASC LIMIT 1")
    suspend fun getBestAvailableStreamFromEnabledPlaylists(channelId: Long, maxFailures: Int = 3): StreamEntity?

    @Query("SELECT * FROM streams WHERE channel_id = :channelId AND id != :excludeStreamId AND enabled = 1 AND failure_count < :maxFailures ORDER BY is_preferred DESC, quality_score DESC, last_success_at DESC, priority_order ASC LIMIT 1")
    suspend fun getNextBestStream(channelId: Long, excludeStreamId: Long, maxFailures: Int = 3): StreamEntity?

    @Query("SELECT * FROM streams WHERE channel_id = :channelId AND enabled = 1 ORDER BY quality_score DESC")
    suspend fun getByChannelOrderByQuality(channelId: Long): List<StreamEntity>

    @Query("SELECT * FROM streams WHERE channel_id = :channelId ORDER BY is_preferred DESC, quality_score DESC")
    suspend fun getByChannel(channelId: Long): List<StreamEntity>

    /**
     * Unlike getByChannel, this ignores is_preferred and includes hidden and disabled streams.
     */
    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlist_id = p.id WHERE s.channel_id = :channelId AND p.enabled = 1 ORDER BY s.quality_score DESC")
    suspend fun getByChannelFromEnabledPlaylists(channelId: Long): List<StreamEntity>

    /**
     * Newest first, at most limit entries (10 by default).
     */
    @Query("SELECT * FROM stream_failures WHERE stream_id = :streamId ORDER BY failed_at DESC LIMIT :limit")
    suspend fun getFailureHistory(streamId: Long, limit: Int = 10): List<StreamFailureEntity>

    /**
     * Strictly after since. A failure at exactly since is not counted.
     */
    @Query("SELECT COUNT(*) FROM stream_failures WHERE stream_id = :streamId AND failed_at > :since")
    suspend fun getFailureCountSince(streamId: Long, since: Instant): Int

    @Query("SELECT * FROM streams WHERE channel_id IS NULL ORDER BY added_at DESC")
    suspend fun getUnassigned(): List<StreamEntity>

    @Query("SELECT * FROM streams WHERE hidden = 0 AND channel_id IS NULL AND group_title = :groupTitle ORDER BY added_at DESC")
    suspend fun getUnassignedByGroupVisible(groupTitle: String): List<StreamEntity>

    // =========================================================================
    // Single returns
    // =========================================================================

    @Query("SELECT * FROM streams WHERE id = :id")
    suspend fun getById(id: Long): StreamEntity?

    @Query("SELECT * FROM streams WHERE url = :url LIMIT 1")
    suspend fun getByUrl(url: String): StreamEntity?

    @Query("SELECT id FROM streams WHERE url = :url LIMIT 1")
    suspend fun getIdByUrl(url: String): Long?

    @Query("SELECT * FROM streams WHERE tvg_id = :tvgId AND tvg_id IS NOT NULL AND tvg_id != ''")
    suspend fun getByTvgId(tvgId: String): StreamEntity?

    @Query("SELECT COUNT(*) FROM streams WHERE channel_id = :channelId")
    suspend fun getCountByChannel(channelId: Long): Int

    @Query("SELECT * FROM streams ORDER BY added_at DESC")
    suspend fun getAll(): List<StreamEntity>

    /**
     * Same fill-only-nulls rule as updateStreamMetadata, but it applies to every row with this
     * url. Returns the number of rows matched.
     */
    @Query("UPDATE streams SET name = :name, group_title = COALESCE(group_title, :groupTitle), logo_url = COALESCE(logo_url, :logoUrl), tvg_id = COALESCE(tvg_id, :tvgId), playlist_id = COALESCE(playlist_id, :playlistId) WHERE url = :url")
    suspend fun updateByUrl(url: String, name: String, groupTitle: String, logoUrl: String, tvgId: String, playlistId: Long): Int

    @Query("SELECT * FROM streams WHERE hidden = 1 ORDER BY added_at DESC")
    suspend fun getHidden(): List<StreamEntity>

    @Query("SELECT COUNT(*) FROM streams WHERE hidden = 0 AND channel_id IS NULL")
    suspend fun getUnassignedVisibleCount(): Int

    @Query("SELECT COUNT(*) FROM streams WHERE channel_id IS NULL")
    suspend fun getUnassignedCount(): Int

    @Query("SELECT COUNT(*) FROM streams WHERE hidden = 1")
    suspend fun getHiddenCount(): Int

    // =========================================================================
    // INSERT operations
    // =========================================================================

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(stream: StreamEntity): Long

    /**
     * On conflict the row is skipped and -1 is returned instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(stream: StreamEntity): Long

    /**
     * A single conflicting row aborts the whole call.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(streams: List<StreamEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnore(streams: List<StreamEntity>): List<Long>

    @Insert
    suspend fun insertFailure(entry: StreamFailureEntity): Long

    // =========================================================================
    // UPDATE operations
    // =========================================================================

    @Update
    suspend fun update(stream: StreamEntity)

    @Query("UPDATE streams SET is_preferred = :preferred WHERE id = :streamId")
    suspend fun setPreferred(streamId: Long, preferred: Boolean)

    /**
     * Set stream enabled or disabled.
     */
    @Query("UPDATE streams SET enabled = :enabled WHERE id = :streamId")
    suspend fun setEnabled(streamId: Long, enabled: Boolean)

    /**
     * Leaves failure_count untouched, so re-enabling alone doesn't clear earlier failures.
     */
    @Query("UPDATE streams SET enabled = 0, last_failure_reason = :reason, last_failure_at = :timestamp WHERE id = :streamId")
    suspend fun disableStream(streamId: Long, timestamp: Instant, reason: String)

    @Query("UPDATE streams SET last_success_at = :successTime, success_count = success_count + 1 WHERE id = :streamId")
    suspend fun incrementSuccessCount(streamId: Long, successTime: Instant)

    /**
     * The increment happens in SQL, so there is no read-modify-write race. Once the count reaches
     * maxFailures, the stream drops out of the best-stream queries until resetFailureCount runs.
     */
    @Query("UPDATE streams SET last_error_at = :errorTime, failure_count = failure_count + 1 WHERE id = :streamId")
    suspend fun incrementFailureCount(streamId: Long, errorTime: Instant)

    @Query("UPDATE streams SET failure_count = 0 WHERE id = :streamId")
    suspend fun resetFailureCount(streamId: Long)

    /**
     * setPreferred doesn't touch other streams. Calling this first leaves at most one preferred
     * stream in the channel.
     */
    @Query("UPDATE streams SET is_preferred = 0 WHERE channel_id = :channelId AND is_preferred = 1")
    suspend fun clearPreferredForChannel(channelId: Long)

    @Query("UPDATE streams SET quality_score = :score WHERE id = :streamId")
    suspend fun updateQualityScore(streamId: Long, score: Int)

    /**
     * A null qualityScore keeps the stored score, but every other nullable field is written as
     * given, so nulls clear old values. checkedAt defaults to the time of the call.
     */
    @Query("UPDATE streams SET resolution = :resolution, width = :width, height = :height, bitrate = :bitrate, frame_rate = :frameRate, video_codec = :videoCodec, audio_codec = :audioCodec, audio_bitrate = :audioBitrate, audio_channels = :audioChannels, quality_score = COALESCE(:qualityScore, quality_score), quality_verified = :verified, quality_checked_at = :checkedAt WHERE id = :streamId")
    suspend fun updateQualityInfo(
        streamId: Long,
        resolution: StreamResolution,
        width: Int?,
        height: Int?,
        bitrate: Int?,
        frameRate: Float?,
        videoCodec: String?,
        audioCodec: String?,
        audioBitrate: Int? = null,
        audioChannels: Int? = null,
        qualityScore: Int? = null,
        verified: Boolean = false,
        checkedAt: Instant = Instant.now()
    )

    @Query("UPDATE streams SET hidden = :hidden WHERE id = :streamId")
    suspend fun setHidden(streamId: Long, hidden: Boolean)

    /**
     * A null channelId unassigns the stream.
     */
    @Query("UPDATE streams SET channel_id = :channelId WHERE id = :streamId")
    suspend fun assignToChannel(streamId: Long, channelId: Long?)

    @Query("UPDATE streams SET hidden = 0 WHERE hidden = 1")
    suspend fun unhideAll()

    /**
     * Touches only unassigned, visible streams of the group. Assigned streams keep their state.
     */
    @Query("UPDATE streams SET hidden = 1 WHERE channel_id IS NULL AND group_title = :groupTitle AND hidden = 0")
    suspend fun hideByGroupTitle(groupTitle: String)

    @Query("SELECT COUNT(*) FROM streams WHERE hidden = 0 AND channel_id IS NULL AND group_title = :groupTitle")
    suspend fun getVisibleCountByGroupTitle(groupTitle: String): Int

    @Query("SELECT COUNT(*) FROM streams WHERE channel_id = :channelId AND enabled = 1")
    suspend fun getEnabledCountByChannel(channelId: Long): Int

    @Query("DELETE FROM streams WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM streams WHERE channel_id = :channelId")
    suspend fun deleteByChannelId(channelId: Long)

    @Query("DELETE FROM streams WHERE playlist_id = :playlistId")
    suspend fun deleteByPlaylistId(playlistId: Long)

    @Delete
    suspend fun delete(stream: StreamEntity)

    @Query("DELETE FROM stream_failures WHERE stream_id = :streamId")
    suspend fun deleteFailuresByStreamId(streamId: Long)

    /**
     * Strictly older than before. Entries at exactly before are kept.
     */
    @Query("DELETE FROM stream_failures WHERE failed_at < :before")
    suspend fun deleteOldFailures(before: Instant)

    /**
     * Inserts streams with unknown URLs and updates the metadata of streams whose URL
     * already exists. Returns the number of inserted plus updated streams.
     */
    @Transaction
    suspend fun bulkUpsert(streams: List<StreamEntity>): Int {
        // Nothing to insert or update, so the table is never read.
        if (streams.isEmpty()) return 0

        // Loads id and url of every stream in the table, not just the incoming URLs. If the table
        // holds a URL more than once, associate keeps the last id.
        val existingUrls = getUrlToIdMap().associate { it.url to it.id }

        val inserts = mutableListOf<StreamEntity>()
        val updates = mutableListOf<StreamEntity>()

        for (stream in streams) {
            val existingId = existingUrls[stream.url]
            if (existingId != null) {
                // The copy carries the existing id so the metadata update targets the stored row.
                updates.add(stream.copy(id = existingId))
            } else {
                inserts.add(stream)
            }
        }

        var affectedCount = 0
        if (inserts.isNotEmpty()) {
            val result = insertAllIgnore(inserts)
            // insertAllIgnore returns -1 for each row skipped on conflict, so only real inserts
            // are counted.
            affectedCount += result.count { it != -1L }
        }

        if (updates.isNotEmpty()) {
            updates.forEach { update ->
                updateStreamMetadata(
                    update.id,
                    update.name,
                    update.groupTitle,
                    update.logoUrl,
                    update.tvgId,
                    update.playlistId
                )
            }
            // Added even when COALESCE leaves a row unchanged, because only the name is always
            // overwritten.
            affectedCount += updates.size
        }

        return affectedCount
    }

    /**
     * Inserts new streams for [sourcePlaylistId] and merges streams whose URL already exists,
     * recording [sourcePlaylistId] as an additional playlist of the existing stream.
     */
    @Transaction
    suspend fun bulkUpsertWithMerge(streams: List<StreamEntity>, sourcePlaylistId: Long): BulkUpsertResult {
        if (streams.isEmpty()) return BulkUpsertResult(0, 0)

        val existingByUrl = getByUrlsChunked(streams.map { it.url })
            .associateBy { it.url }

        val inserts = mutableListOf<StreamEntity>()
        val updates = mutableListOf<StreamEntity>()

        for (stream in streams) {
            val existing = existingByUrl[stream.url]
            if (existing != null) {
                // sourcePlaylistId is appended only if the stream doesn't already list it, so
                // re-importing the same playlist adds no duplicate id. The stream's primary
                // playlistId never changes.
                val additionalIds = if (!existing.allPlaylistIds.contains(sourcePlaylistId)) {
                    (existing.additionalPlaylistIdsAsList + sourcePlaylistId)
                } else {
                    existing.additionalPlaylistIdsAsList
                }

                // Incoming groupTitle, logoUrl, tvgId, userAgent and referrer are set here, but
                // updateStreamForMerge wraps them in COALESCE with the stored column, so they only
                // fill columns that are still null. A blank incoming name keeps the stored one,
                // and protocol always takes the incoming value.
                updates.add(existing.copy(
                    channelId = existing.channelId,
                    playlistId = existing.playlistId,
                    name = if (!stream.name.isNullOrBlank()) stream.name else existing.name,
                    groupTitle = stream.groupTitle ?: existing.groupTitle,
                    logoUrl = stream.logoUrl ?: existing.logoUrl,
                    tvgId = stream.tvgId ?: existing.tvgId,
                    userAgent = stream.userAgent ?: existing.userAgent,
                    referrer = stream.referrer ?: existing.referrer,
                    protocol = stream.protocol,
                    additionalPlaylistIds = additionalIds.joinToString(",").takeIf { it.isNotEmpty() }
                ))
            } else {
                // New streams always belong to sourcePlaylistId, whatever playlistId they arrived
                // with.
                inserts.add(stream.copy(playlistId = sourcePlaylistId))
            }
        }

        val insertedCount = if (inserts.isNotEmpty()) {
            insertAllIgnore(inserts).count { it != -1L }
        } else 0

        updates.forEach { update ->
            updateStreamForMerge(
                update.id,
                update.name,
                update.groupTitle,
                update.logoUrl,
                update.tvgId,
                update.userAgent,
                update.referrer,
                update.protocol.name,
                update.additionalPlaylistIds
            )
        }

        // Counts every incoming stream whose URL matched, even when no column actually changed.
        return BulkUpsertResult(insertedCount, updates.size)
    }

    /**
     * name is always replaced. Group, logo, tvg id and playlist are written only where the column
     * is still null.
     */
    @Query("UPDATE streams SET name = :name, group_title = COALESCE(group_title, :groupTitle), logo_url = COALESCE(logo_url, :logoUrl), tvg_id = COALESCE(tvg_id, :tvgId), playlist_id = COALESCE(playlist_id, :playlistId) WHERE id = :id")
    suspend fun updateStreamMetadata(id: Long, name: String?, groupTitle: String?, logoUrl: String?, tvgId: String?, playlistId: Long)

    /**
     * name, protocol (stored by enum name) and additional_playlist_ids are overwritten. The other
     * columns keep any non-null stored value.
     */
    @Query("UPDATE streams SET name = :name, group_title = COALESCE(group_title, :groupTitle), logo_url = COALESCE(logo_url, :logoUrl), tvg_id = COALESCE(tvg_id, :tvgId), user_agent = COALESCE(user_agent, :userAgent), referrer = COALESCE(referrer, :referrer), protocol = :protocolName, additional_playlist_ids = :additionalIds WHERE id = :id")
    suspend fun updateStreamForMerge(id: Long, name: String?, groupTitle: String?, logoUrl: String?, tvgId: String?, userAgent: String?, referrer: String?, protocolName: String, additionalIds: String?)

    @Query("SELECT * FROM streams WHERE url IN (:urls)")
    suspend fun getByUrls(urls: List<String>): List<StreamEntity>

    // Queries in chunks of at most [chunkSize] URLs
    suspend fun getByUrlsChunked(urls: List<String>, chunkSize: Int = 900): List<StreamEntity> {
        // 900 stays below SQLite's default limit of 999 bound parameters per statement. For
        // example, 2000 URLs become chunks of 900, 900 and 200, which means three queries.
        if (urls.size <= chunkSize) return getByUrls(urls)
        return urls.chunked(chunkSize).flatMap { chunk -> getByUrls(chunk) }
    }

    @Query("SELECT * FROM streams WHERE channel_id IN (:channelIds)")
    suspend fun getByChannelIds(channelIds: List<Long>): List<StreamEntity>

    // Queries in chunks of at most [chunkSize] channel ids
    suspend fun getByChannelIdsChunked(channelIds: List<Long>, chunkSize: Int = 900): List<StreamEntity> {
        if (channelIds.size <= chunkSize) return getByChannelIds(channelIds)
        return channelIds.chunked(chunkSize).flatMap { chunk -> getByChannelIds(chunk) }
    }

    @Query("SELECT * FROM streams WHERE url = :url AND channel_id = :channelId")
    suspend fun getByChannelIdAndUrl(channelId: Long, url: String): StreamEntity?

    @Query("SELECT * FROM streams WHERE channel_id IS NOT NULL")
    suspend fun getAllAssigned(): List<StreamEntity>

    /**
     * Null group titles are excluded, and each title appears once, sorted.
     */
    @Query("SELECT DISTINCT group_title FROM streams WHERE hidden = 0 AND channel_id IS NULL AND group_title IS NOT NULL ORDER BY group_title")
    suspend fun getUnassignedGroups(): List<String>

    @Query("SELECT id, url FROM streams")
    suspend fun getUrlToIdMap(): List<StreamUrlId>

    @Query("SELECT url FROM streams")
    suspend fun getAllUrls(): List<String>

    @Query("SELECT * FROM streams WHERE channel_id IS NULL AND group_title = :group")
    suspend fun getUnassignedByGroup(group: String): List<StreamEntity>

    /**
     * SQLite LIKE matches ASCII letters case-insensitively, and any % or _ in query acts as a
     * wildcard.
     */
    @Query("SELECT * FROM streams WHERE name LIKE '%' || :query || '%' ORDER BY name ASC")
    suspend fun searchByName(query: String): List<StreamEntity>

    @Query("SELECT * FROM streams WHERE hidden = 0 AND name LIKE '%' || :query || '%' ORDER BY name ASC")
    suspend fun searchByNameVisible(query: String): List<StreamEntity>

    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlist_id = p.id WHERE s.hidden = 0 AND p.enabled = 1 AND s.name LIKE '%' || :query || '%' ORDER BY s.name ASC")
    suspend fun searchByNameVisibleFromEnabledPlaylists(query: String): List<StreamEntity>

    @Query("DELETE FROM streams")
    suspend fun deleteAll()
}
