/*
 * Room data-access interface for the streams table and its stream_failures log, used to list,
 * rank, import and maintain stream rows. Flow queries are re-run by Room whenever a table they
 * read changes, while suspend queries return one-shot snapshots. Many queries come in plain,
 * visible-only and enabled-playlist variants; the last kind joins playlists and drops streams that
 * have no enabled playlist row. Playback selection reads failureCount, isEnabled, isPreferred and
 * qualityScore, which the counter, preference and quality updates maintain. Imports go through
 * bulkUpsert or bulkUpsertWithMerge, which match incoming rows to stored ones by url inside one
 * transaction, insert the rest with conflict-ignore and write updates through UPDATE queries that
 * keep most stored non-null columns.
 */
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
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.StreamResolution
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * Room generates the query methods; the methods with bodies run as default interface methods on
 * top of them.
 */
@Dao
interface StreamDao {

    // =========================================================================
    // FLOW returns - for UI (auto-updates)
    // =========================================================================

    @Query("SELECT * FROM streams ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<StreamEntity>>

    /**
     * Sorted by qualityScore rather than createdAt, and includes streams whose isEnabled is 0.
     */
    @Query("SELECT * FROM streams WHERE isHidden = 0 ORDER BY qualityScore DESC")
    fun observeAllVisible(): Flow<List<StreamEntity>>

    /**
     * The INNER JOIN drops streams whose playlistId is null or has no matching playlist row,
     * unlike observeAllVisible.
     */
    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlistId = p.id WHERE s.isHidden = 0 AND p.isEnabled = 1 ORDER BY s.qualityScore DESC")
    fun observeAllVisibleFromEnabledPlaylists(): Flow<List<StreamEntity>>

    /**
     * A stream counts as assigned when channelId is set; disabled streams are still listed.
     */
    @Query("SELECT * FROM streams WHERE isHidden = 0 AND channelId IS NOT NULL ORDER BY qualityScore DESC")
    fun observeAllAssigned(): Flow<List<StreamEntity>>

    /**
     * Because it reads playlists too, this Flow also re-emits when a playlist's isEnabled changes,
     * not only when streams change.
     */
    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlistId = p.id WHERE s.isHidden = 0 AND s.channelId IS NOT NULL AND p.isEnabled = 1 ORDER BY s.qualityScore DESC")
    fun observeAllAssignedFromEnabledPlaylists(): Flow<List<StreamEntity>>

    /**
     * Unassigned lists sort newest first, unlike the assigned lists, which sort by quality.
     */
    @Query("SELECT * FROM streams WHERE isHidden = 0 AND channelId IS NULL ORDER BY createdAt DESC")
    fun observeUnassignedVisible(): Flow<List<StreamEntity>>

    /**
     * Same rows as observeUnassignedVisible minus those without an enabled playlist row.
     */
    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlistId = p.id WHERE s.isHidden = 0 AND s.channelId IS NULL AND p.isEnabled = 1 ORDER BY s.createdAt DESC")
    fun observeUnassignedVisibleFromEnabledPlaylists(): Flow<List<StreamEntity>>

    /**
     * Hidden streams are listed whether or not they are assigned to a channel.
     */
    @Query("SELECT * FROM streams WHERE isHidden = 1 ORDER BY createdAt DESC")
    fun observeHidden(): Flow<List<StreamEntity>>

    /**
     * Preferred streams sort first and quality breaks ties, the same order as the one-shot
     * getByChannel.
     */
    @Query("SELECT * FROM streams WHERE channelId = :channelId ORDER BY isPreferred DESC, qualityScore DESC")
    fun observeByChannel(channelId: Long): Flow<List<StreamEntity>>

    /**
     * Matches only the playlistId column, so streams that list this playlist only in
     * additionalPlaylistIds are not returned.
     */
    @Query("SELECT * FROM streams WHERE playlistId = :playlistId ORDER BY createdAt DESC")
    suspend fun getByPlaylist(playlistId: Long): List<StreamEntity>

    /**
     * Uses the same playlistId-only match as getByPlaylist.
     */
    @Query("SELECT id FROM streams WHERE playlistId = :playlistId")
    suspend fun getIdsByPlaylist(playlistId: Long): List<Long>

    /**
     * Includes hidden streams, unlike observeUnassignedVisible.
     */
    @Query("SELECT * FROM streams WHERE channelId IS NULL ORDER BY createdAt DESC")
    fun observeUnassigned(): Flow<List<StreamEntity>>

    /**
     * Order is preferred first, then higher quality, then most recent success, then lowest
     * priority. SQLite sorts NULLs last under DESC, so streams that never succeeded rank
     * behind ones that did. Streams with failureCount >= maxFailures (3 by default) are skipped.
     * Returns null when nothing qualifies.
     */
    @Query("SELECT * FROM streams WHERE channelId = :channelId AND isEnabled = 1 AND failureCount < :maxFailures ORDER BY isPreferred DESC, qualityScore DESC, lastSuccessAt DESC, priority ASC LIMIT 1")
    suspend fun getBestAvailableStream(channelId: Long, maxFailures: Int = 3): StreamEntity?

    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlistId = p.id WHERE s.channelId = :channelId AND s.isEnabled = 1 AND p.isEnabled = 1 AND s.failureCount < :maxFailures ORDER BY s.isPreferred DESC, s.qualityScore DESC, s.lastSuccessAt DESC, s.priority ASC LIMIT 1")
    suspend fun getBestAvailableStreamFromEnabledPlaylists(channelId: Long, maxFailures: Int = 3): StreamEntity?

    @Query("SELECT * FROM streams WHERE channelId = :channelId AND id != :excludeStreamId AND isEnabled = 1 AND failureCount < :maxFailures ORDER BY isPreferred DESC, qualityScore DESC, lastSuccessAt DESC, priority ASC LIMIT 1")
    suspend fun getNextBestStream(channelId: Long, excludeStreamId: Long, maxFailures: Int = 3): StreamEntity?

    @Query("SELECT * FROM streams WHERE channelId = :channelId AND isEnabled = 1 ORDER BY qualityScore DESC")
    suspend fun getByChannelOrderByQuality(channelId: Long): List<StreamEntity>

    /**
     * Includes hidden and disabled streams; getByChannelOrderByQuality is the enabled-only
     * variant.
     */
    @Query("SELECT * FROM streams WHERE channelId = :channelId ORDER BY isPreferred DESC, qualityScore DESC")
    suspend fun getByChannel(channelId: Long): List<StreamEntity>

    /**
     * Unlike getByChannel, this ignores isPreferred and includes hidden and disabled streams.
     */
    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlistId = p.id WHERE s.channelId = :channelId AND p.isEnabled = 1 ORDER BY s.qualityScore DESC")
    suspend fun getByChannelFromEnabledPlaylists(channelId: Long): List<StreamEntity>

    /**
     * Newest failures first, capped at limit rows, which is 10 by default.
     */
    @Query("SELECT * FROM stream_failures WHERE streamId = :streamId ORDER BY occurredAt DESC LIMIT :limit")
    suspend fun getFailureHistory(streamId: Long, limit: Int = 10): List<StreamFailureEntity>

    /**
     * The comparison is strict, so a failure recorded exactly at since is not counted.
     */
    @Query("SELECT COUNT(*) FROM stream_failures WHERE streamId = :streamId AND occurredAt > :since")
    suspend fun getFailureCountSince(streamId: Long, since: Instant): Int

    /**
     * Snapshot form of observeUnassigned, hidden streams included.
     */
    @Query("SELECT * FROM streams WHERE channelId IS NULL ORDER BY createdAt DESC")
    suspend fun getUnassigned(): List<StreamEntity>

    /**
     * groupTitle must match exactly; since SQL = never matches NULL, streams without a group title
     * are never returned here.
     */
    @Query("SELECT * FROM streams WHERE isHidden = 0 AND channelId IS NULL AND groupTitle = :groupTitle ORDER BY createdAt DESC")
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

    @Query("SELECT * FROM streams WHERE tvgId = :tvgId AND tvgId IS NOT NULL AND tvgId != ''")
    suspend fun getByTvgId(tvgId: String): StreamEntity?

    @Query("SELECT COUNT(*) FROM streams WHERE channelId = :channelId")
    suspend fun getCountByChannel(channelId: Long): Int

    /**
     * Snapshot counterpart of observeAll, newest first.
     */
    @Query("SELECT * FROM streams ORDER BY createdAt DESC")
    suspend fun getAll(): List<StreamEntity>

    /**
     * name is always overwritten, even with null, while the other columns only fill NULLs: a
     * stored groupTitle "News" stays "News" when "Sport" is passed, and a stored NULL becomes
     * "Sport". Returns the number of rows changed, 0 when no stream has this url.
     */
    @Query("UPDATE streams SET name = :name, groupTitle = COALESCE(groupTitle, :groupTitle), logoUrl = COALESCE(logoUrl, :logoUrl), tvgId = COALESCE(tvgId, :tvgId), playlistId = COALESCE(playlistId, :playlistId) WHERE url = :url")
    suspend fun updateByUrl(url: String, name: String?, groupTitle: String?, logoUrl: String?, tvgId: String?, playlistId: Long): Int

    /**
     * Snapshot form of observeHidden.
     */
    @Query("SELECT * FROM streams WHERE isHidden = 1 ORDER BY createdAt DESC")
    suspend fun getHidden(): List<StreamEntity>

    /**
     * Counts the same rows observeUnassignedVisible emits.
     */
    @Query("SELECT COUNT(*) FROM streams WHERE isHidden = 0 AND channelId IS NULL")
    suspend fun getUnassignedVisibleCount(): Int

    /**
     * Hidden unassigned streams are included in this count.
     */
    @Query("SELECT COUNT(*) FROM streams WHERE channelId IS NULL")
    suspend fun getUnassignedCount(): Int

    /**
     * Counts hidden streams whether assigned or not.
     */
    @Query("SELECT COUNT(*) FROM streams WHERE isHidden = 1")
    suspend fun getHiddenCount(): Int

    // =========================================================================
    // INSERT operations
    // =========================================================================

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(stream: StreamEntity): Long

    /**
     * Returns -1 instead of throwing when a constraint conflict makes SQLite skip the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(stream: StreamEntity): Long

    /**
     * Room runs a list insert in one transaction, so a single conflict throws and no row from this
     * call is kept.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(streams: List<StreamEntity>): List<Long>

    /**
     * Returned ids follow the input order, with -1 at each position SQLite skipped; both bulk
     * upserts count rows by filtering out those -1 values.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllIgnore(streams: List<StreamEntity>): List<Long>

    /**
     * Uses Room's default ABORT strategy, so a conflict throws.
     */
    @Insert
    suspend fun insertFailure(entry: StreamFailureEntity): Long

    // =========================================================================
    // UPDATE operations
    // =========================================================================

    @Update
    suspend fun update(stream: StreamEntity)

    /**
     * Other streams of the channel keep their flag; calling clearPreferredForChannel first keeps a
     * single preferred stream per channel.
     */
    @Query("UPDATE streams SET isPreferred = :preferred WHERE id = :streamId")
    suspend fun setPreferred(streamId: Long, preferred: Boolean)

    /**
     * Set stream enabled or disabled.
     */
    @Query("UPDATE streams SET isEnabled = :enabled WHERE id = :streamId")
    suspend fun setEnabled(streamId: Long, enabled: Boolean)

    /**
     * Leaves failureCount untouched, so re-enabling alone doesn't clear earlier failures.
     */
    @Query("UPDATE streams SET isEnabled = 0, disableReason = :reason, disabledAt = :timestamp WHERE id = :streamId")
    suspend fun disableStream(streamId: Long, timestamp: Instant, reason: String)

    /**
     * The increment happens inside the UPDATE, so concurrent callers cannot lose a count to a
     * read-then-write race.
     */
    @Query("UPDATE streams SET lastSuccessAt = :successTime, successCount = successCount + 1 WHERE id = :streamId")
    suspend fun incrementSuccessCount(streamId: Long, successTime: Instant)

    /**
     * failureCount drives the maxFailures filter of the best-stream queries: with the default of
     * 3, a stream going from 2 to 3 failures stops being picked.
     */
    @Query("UPDATE streams SET lastFailureAt = :errorTime, failureCount = failureCount + 1 WHERE id = :streamId")
    suspend fun incrementFailureCount(streamId: Long, errorTime: Instant)

    /**
     * Makes the stream eligible for best-stream selection again if it is enabled; lastFailureAt is
     * left as is.
     */
    @Query("UPDATE streams SET failureCount = 0 WHERE id = :streamId")
    suspend fun resetFailureCount(streamId: Long)

    /**
     * Run before setPreferred so that the newly preferred stream is the only one in its channel.
     */
    @Query("UPDATE streams SET isPreferred = 0 WHERE channelId = :channelId AND isPreferred = 1")
    suspend fun clearPreferredForChannel(channelId: Long)

    /**
     * Changes the order of the quality-sorted Flows and of best-stream selection.
     */
    @Query("UPDATE streams SET qualityScore = :score WHERE id = :streamId")
    suspend fun updateQualityScore(streamId: Long, score: Int)

    /**
     * Every column is overwritten, nulls included, except qualityScore, which keeps its stored
     * value when null is passed. checkedAt defaults to the time of the call.
     */
    @Query("UPDATE streams SET resolution = :resolution, width = :width, height = :height, bitrate = :bitrate, fps = :frameRate, videoCodec = :videoCodec, audioCodec = :audioCodec, audioChannels = :audioChannels, qualityScore = COALESCE(:qualityScore, qualityScore), analyzedAt = :checkedAt WHERE id = :streamId")
    suspend fun updateQualityColumns(
        streamId: Long,
        resolution: StreamResolution,
        width: Int?,
        height: Int?,
        bitrate: Int?,
        frameRate: Float?,
        videoCodec: String?,
        audioCodec: String?,
        audioChannels: Int? = null,
        qualityScore: Int? = null,
        checkedAt: Instant = Instant.now()
    )

    /**
     * The analysis result as the repository hands it over; sample rate and dropped frames have no
     * column and are not stored.
     */
    suspend fun updateQualityInfo(
        id: Long,
        resolution: StreamResolution,
        width: Int?,
        height: Int?,
        bitrateKbps: Int?,
        fps: Float?,
        videoCodec: String?,
        audioCodec: String?,
        audioChannels: Int?,
        sampleRate: Int?,
        droppedFrames: Int?,
        hasFrameDrops: Boolean
    ) = updateQualityColumns(id, resolution, width, height, bitrateKbps, fps, videoCodec, audioCodec, audioChannels)

    /**
     * Hiding doesn't touch channelId or isEnabled, so best-stream queries can still pick a hidden
     * stream.
     */
    @Query("UPDATE streams SET isHidden = :hidden WHERE id = :streamId")
    suspend fun setHidden(streamId: Long, hidden: Boolean)

    /**
     * Passing null unassigns the stream; isPreferred is left unchanged.
     */
    @Query("UPDATE streams SET channelId = :channelId WHERE id = :streamId")
    suspend fun assignToChannel(streamId: Long, channelId: Long?)

    /**
     * A channel without a category takes the playlist and the [type] category named by the group
     * title of its first stream that has one, as the import makes one per group title.
     */
    @Query("""
        WITH picked AS (
            SELECT s.playlistId, c.id AS categoryId, c.name AS categoryName
            FROM streams s JOIN categories c ON c.name = s.groupTitle AND c.type = :type
            WHERE s.channelId = :channelId ORDER BY s.priority, s.id, c.id LIMIT 1)
        UPDATE channels SET playlistId = (SELECT playlistId FROM picked),
            categoryId = (SELECT categoryId FROM picked), categoryName = (SELECT categoryName FROM picked)
        WHERE id = :channelId AND categoryId IS NULL AND EXISTS (SELECT 1 FROM picked)
    """)
    /**
     * Ties among the channel's streams break by priority, then stream id, then category id. If no
     * group title matches a category of [type], EXISTS fails and the channel row is not touched,
     * and a channel that already has a categoryId is never changed.
     */
    suspend fun assignChannelCategory(channelId: Long, type: CategoryType)

    /**
     * Affects assigned and unassigned streams alike.
     */
    @Query("UPDATE streams SET isHidden = 0 WHERE isHidden = 1")
    suspend fun unhideAll()

    /**
     * Only unassigned visible streams of the group are hidden, the same filter
     * getVisibleCountByGroupTitle counts, so that count taken first equals the rows this hides.
     */
    @Query("UPDATE streams SET isHidden = 1 WHERE channelId IS NULL AND groupTitle = :groupTitle AND isHidden = 0")
    suspend fun hideByGroupTitle(groupTitle: String)

    @Query("SELECT COUNT(*) FROM streams WHERE isHidden = 0 AND channelId IS NULL AND groupTitle = :groupTitle")
    suspend fun getVisibleCountByGroupTitle(groupTitle: String): Int

    /**
     * Ignores failureCount, so it can count streams the best-stream queries would skip.
     */
    @Query("SELECT COUNT(*) FROM streams WHERE channelId = :channelId AND isEnabled = 1")
    suspend fun getEnabledCountByChannel(channelId: Long): Int

    @Query("DELETE FROM streams WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Removes the channel's streams, not the channel row.
     */
    @Query("DELETE FROM streams WHERE channelId = :channelId")
    suspend fun deleteByChannelId(channelId: Long)

    /**
     * Matches only the playlistId column; streams linked to the playlist only through
     * additionalPlaylistIds remain.
     */
    @Query("DELETE FROM streams WHERE playlistId = :playlistId")
    suspend fun deleteByPlaylistId(playlistId: Long)

    /**
     * Room matches the row by primary key, so only the entity's id matters.
     */
    @Delete
    suspend fun delete(stream: StreamEntity)

    /**
     * Clears the history read by getFailureHistory and getFailureCountSince; failureCount on the
     * stream is separate and unchanged.
     */
    @Query("DELETE FROM stream_failures WHERE streamId = :streamId")
    suspend fun deleteFailuresByStreamId(streamId: Long)

    /**
     * Strictly older than before; returns how many failure rows were removed.
     */
    @Query("DELETE FROM stream_failures WHERE occurredAt < :before")
    suspend fun deleteOldFailures(before: Instant): Int

    /**
     * Inserts streams with unknown URLs and updates the metadata of streams whose URL
     * already exists. Returns the number of inserted plus updated streams.
     */
    @Transaction
    suspend fun bulkUpsert(streams: List<StreamEntity>): Int {
        // Skips loading the whole url table when there is nothing to import.
        if (streams.isEmpty()) return 0

        // Reads the id and url of every stored stream, not just the incoming ones; if the table
        // holds one url twice, the last pair read wins.
        val existingUrls = getUrlToIdMap().associate { it.url to it.id }

        // Incoming streams whose url is not stored yet.
        val inserts = mutableListOf<StreamEntity>()
        // Incoming streams whose url is stored, to be written onto the stored row.
        val updates = mutableListOf<StreamEntity>()

        for (stream in streams) {
            // Input streams sharing a url that isn't stored both land in inserts, and any
            // constraint conflict between them is ignored by insertAllIgnore.
            val existingId = existingUrls[stream.url]
            if (existingId != null) {
                // Taking the stored id makes the update below target the existing row; every other
                // field comes from the incoming stream.
                updates.add(stream.copy(id = existingId))
            } else {
                inserts.add(stream)
            }
        }

        // The @Transaction annotation makes the inserts and updates below commit together, and an
        // exception rolls all of them back.
        var affectedCount = 0
        if (inserts.isNotEmpty()) {
            val result = insertAllIgnore(inserts)
            // Only rows SQLite actually inserted count; conflict-ignored rows come back as -1.
            affectedCount += result.count { it != -1L }
        }

        if (updates.isNotEmpty()) {
            // One UPDATE per stream, which overwrites name and fills only NULL groupTitle,
            // logoUrl, tvgId and playlistId.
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
            // Every matched stream counts, even when its UPDATE changes no column. Example: five
            // inputs, three new with one ignored and two existing, return 2 + 2 = 4.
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
        // Returns zero counts without querying.
        if (streams.isEmpty()) return BulkUpsertResult(0, 0)

        // Fetches only the incoming urls, split into parameter-sized chunks; associateBy keeps the
        // last stream per url.
        val existingByUrl = getByUrlsChunked(streams.map { it.url })
            .associateBy { it.url }

        val inserts = mutableListOf<StreamEntity>()
        val updates = mutableListOf<StreamEntity>()

        // Two inputs with one stored url yield two updates to the same row; the later one wins and
        // both are counted.
        for (stream in streams) {
            val existing = existingByUrl[stream.url]
            if (existing != null) {
                // If the stored stream's allPlaylistIds already holds sourcePlaylistId, the list
                // is left alone; otherwise it is appended, so ids 4,7 plus source 9 become
                // "4,7,9".
                val additionalIds = if (!existing.allPlaylistIds.contains(sourcePlaylistId)) {
                    (existing.additionalPlaylistIdsAsList + sourcePlaylistId)
                } else {
                    // Repeated imports from one playlist therefore never duplicate its id.
                    existing.additionalPlaylistIdsAsList
                }

                // A non-blank incoming name replaces the stored one, incoming protocol always
                // wins, and the other fields prefer incoming values. updateStreamForMerge,
                // however, keeps any non-null stored value for those columns and never writes
                // channelId or playlistId. An empty id list becomes null rather than "".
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
                // New streams take sourcePlaylistId as their primary playlist, whatever playlistId
                // the caller set.
                inserts.add(stream.copy(playlistId = sourcePlaylistId))
            }
        }

        val insertedCount = if (inserts.isNotEmpty()) {
            // Ignored rows (-1) are left out of the inserted count.
            insertAllIgnore(inserts).count { it != -1L }
        } else 0

        // Runs inside the same transaction as the inserts, one UPDATE per matched stream.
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

        // The first value is the number of rows inserted; the second counts every matched stream,
        // changed or not.
        return BulkUpsertResult(insertedCount, updates.size)
    }

    /**
     * Same rules as updateByUrl but keyed by id and without a row count.
     */
    @Query("UPDATE streams SET name = :name, groupTitle = COALESCE(groupTitle, :groupTitle), logoUrl = COALESCE(logoUrl, :logoUrl), tvgId = COALESCE(tvgId, :tvgId), playlistId = COALESCE(playlistId, :playlistId) WHERE id = :id")
    suspend fun updateStreamMetadata(id: Long, name: String?, groupTitle: String?, logoUrl: String?, tvgId: String?, playlistId: Long)

    /**
     * name, protocol (stored by enum name) and additionalPlaylistIds are overwritten. The other
     * columns keep any non-null stored value.
     */
    @Query("UPDATE streams SET name = :name, groupTitle = COALESCE(groupTitle, :groupTitle), logoUrl = COALESCE(logoUrl, :logoUrl), tvgId = COALESCE(tvgId, :tvgId), userAgent = COALESCE(userAgent, :userAgent), referrer = COALESCE(referrer, :referrer), protocol = :protocolName, additionalPlaylistIds = :additionalIds WHERE id = :id")
    suspend fun updateStreamForMerge(id: Long, name: String?, groupTitle: String?, logoUrl: String?, tvgId: String?, userAgent: String?, referrer: String?, protocolName: String, additionalIds: String?)

    /**
     * Each url is one bound parameter, so long lists must go through getByUrlsChunked.
     */
    @Query("SELECT * FROM streams WHERE url IN (:urls)")
    suspend fun getByUrls(urls: List<String>): List<StreamEntity>

    // Queries in chunks of at most [chunkSize] URLs
    suspend fun getByUrlsChunked(urls: List<String>, chunkSize: Int = 900): List<StreamEntity> {
        // At or below chunkSize, a single query suffices.
        if (urls.size <= chunkSize) return getByUrls(urls)
        // Chunks of 900 stay below SQLite's traditional limit of 999 bound parameters; 2000 urls
        // run as 900, 900 and 200, and the results are concatenated in chunk order.
        return urls.chunked(chunkSize).flatMap { chunk -> getByUrls(chunk) }
    }

    /**
     * Each id is one bound parameter; use getByChannelIdsChunked for long lists.
     */
    @Query("SELECT * FROM streams WHERE channelId IN (:channelIds)")
    suspend fun getByChannelIds(channelIds: List<Long>): List<StreamEntity>

    // Queries in chunks of at most [chunkSize] channel ids
    suspend fun getByChannelIdsChunked(channelIds: List<Long>, chunkSize: Int = 900): List<StreamEntity> {
        // At or below chunkSize, a single query suffices.
        if (channelIds.size <= chunkSize) return getByChannelIds(channelIds)
        // Same chunking as getByUrlsChunked, with results concatenated in chunk order.
        return channelIds.chunked(chunkSize).flatMap { chunk -> getByChannelIds(chunk) }
    }

    /**
     * Only an assigned stream can match, since = never matches a NULL channelId.
     */
    @Query("SELECT * FROM streams WHERE url = :url AND channelId = :channelId")
    suspend fun getByChannelIdAndUrl(channelId: Long, url: String): StreamEntity?

    @Query("SELECT * FROM streams WHERE channelId IS NOT NULL")
    suspend fun getAllAssigned(): List<StreamEntity>

    /**
     * Each group title is listed once, sorted, taken from unassigned visible streams only; NULL
     * group titles are left out.
     */
    @Query("SELECT DISTINCT groupTitle FROM streams WHERE isHidden = 0 AND channelId IS NULL AND groupTitle IS NOT NULL ORDER BY groupTitle")
    suspend fun getUnassignedGroups(): List<String>

    /**
     * Returns one StreamUrlId per stream, whose url and id bulkUpsert turns into a map.
     */
    @Query("SELECT id, url FROM streams")
    suspend fun getUrlToIdMap(): List<StreamUrlId>

    /**
     * Reads every url in the table, with no filter or order.
     */
    @Query("SELECT url FROM streams")
    suspend fun getAllUrls(): List<String>

    /**
     * Unlike getUnassignedByGroupVisible, this includes hidden streams and sets no order.
     */
    @Query("SELECT * FROM streams WHERE channelId IS NULL AND groupTitle = :group")
    suspend fun getUnassignedByGroup(group: String): List<StreamEntity>

    /**
     * The query is wrapped in % wildcards, so it matches anywhere in the name. SQLite's LIKE
     * ignores ASCII case, and % or _ typed by the user act as wildcards too.
     */
    @Query("SELECT * FROM streams WHERE name LIKE '%' || :query || '%' ORDER BY name ASC")
    suspend fun searchByName(query: String): List<StreamEntity>

    /**
     * Same matching as searchByName, limited to visible streams.
     */
    @Query("SELECT * FROM streams WHERE isHidden = 0 AND name LIKE '%' || :query || '%' ORDER BY name ASC")
    suspend fun searchByNameVisible(query: String): List<StreamEntity>

    /**
     * Same as searchByNameVisible but also drops streams without an enabled playlist row.
     */
    @Query("SELECT s.* FROM streams s INNER JOIN playlists p ON s.playlistId = p.id WHERE s.isHidden = 0 AND p.isEnabled = 1 AND s.name LIKE '%' || :query || '%' ORDER BY s.name ASC")
    suspend fun searchByNameVisibleFromEnabledPlaylists(query: String): List<StreamEntity>

    /**
     * Empties streams only; stream_failures rows are not touched by this query.
     */
    @Query("DELETE FROM streams")
    suspend fun deleteAll()
}
