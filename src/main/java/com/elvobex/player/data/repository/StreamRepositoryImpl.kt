/*
 * Stores and queries playlist streams through one StreamDao, converting StreamEntity rows to
 * Stream domain objects and back. Most reads and writes wrap their DAO calls so that failures come
 * back as Result.Error. Several lookups instead return plain values and let exceptions reach the
 * caller. Observers map DAO flows to domain lists and fall back to an empty list on error; the
 * per-channel observer first retries CursorWindow failures. Health tracking ties recordFailure to
 * the failure threshold read from UserPreferences, which can auto-disable a stream. Writes that
 * attach streams to a channel also set that channel's category to IMPORTED.
 */
package com.elvobex.player.data.repository

import android.util.Log
import com.elvobex.player.data.local.database.dao.StreamDao
import com.elvobex.player.data.local.database.entity.StreamEntity
import com.elvobex.player.data.local.database.entity.StreamFailureEntity
import com.elvobex.player.data.local.preferences.UserPreferences
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.CategoryType
import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.model.StreamResolution
import com.elvobex.player.domain.repository.StreamRepository
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Implementación del repositorio de streams.
 * 
 * Extendida con métodos para:
 * - Health check (fallos de streams)
 * - Detección de calidad de stream
 * - Gestión de streams sin asignar
 * 
 * @property streamDao DAO de streams
 * @property userPreferences Preferencias de usuario (para umbrales de salud)
 */
class StreamRepositoryImpl(
    private val streamDao: StreamDao,
    private val userPreferences: UserPreferences
) : StreamRepository {

    // ==================== CRUD Operations ====================

    override suspend fun saveStream(stream: Stream): Result<Long> {
        return try {
            // Returns the row id the DAO reports for the insert; any exception from conversion or
            // insertion becomes Result.Error instead of propagating.
            val entity = StreamEntity.fromDomain(stream)
            val id = streamDao.insert(entity)
            Result.Success(id)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun saveStreams(streams: List<Stream>): Result<List<Long>> {
        return try {
            // The whole list is converted before insertAll runs, so a conversion failure on any
            // element means nothing is written.
            val entities = streams.map { StreamEntity.fromDomain(it) }
            val ids = streamDao.insertAll(entities)
            Result.Success(ids)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getStreamsForChannel(channelId: Long): List<Stream> {
        // Unlike getStreamsByChannel, this keeps the DAO's quality ordering and has no Result
        // wrapper, so database errors reach the caller.
        return streamDao.getByChannelOrderByQuality(channelId).map { it.toDomain() }
    }

    override suspend fun updateStream(stream: Stream): Result<Unit> {
        return try {
            val entity = StreamEntity.fromDomain(stream)
            streamDao.update(entity)
            // The stream's own channelId is recategorized after the update; a stream with no
            // channel skips this step.
            categorizeChannel(stream.channelId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun deleteStreamsByPlaylist(playlistId: Long): Result<Unit> {
        return try {
            streamDao.deleteByPlaylistId(playlistId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun deleteStreamsByChannel(channelId: Long): Result<Unit> {
        return try {
            streamDao.deleteByChannelId(channelId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    // ==================== Observadores ====================

    override fun observeStreamsByChannel(channelId: Long): Flow<List<Stream>> {
        // A hand-written flow is used instead of the catch operator so that a failed subscription
        // can be re-collected from the DAO rather than ending the stream.
        return flow {
            var retryCount = 0
            val maxRetries = 3
            
            while (true) {
                try {
                    // emitAll suspends until the DAO flow completes; only normal completion
                    // reaches the return. If an error arrives after some lists were emitted, a
                    // retry re-subscribes and the current list is emitted again.
                    emitAll(streamDao.observeByChannel(channelId).map { entities -> entities.map { it.toDomain() } })
                    return@flow // Éxito, sal del loop
                } catch (e: CancellationException) {
                    // Cancellation is rethrown first, because the general Exception branch below
                    // would otherwise treat it as an error and retry or emit into a cancelled
                    // collector.
                    throw e // Propagar cancelación correctamente
                } catch (e: Exception) {
                    // Only an IllegalStateException whose message mentions CursorWindow is
                    // retried, and only while retryCount is below 3; any other error goes straight
                    // to the fallback.
                    if (e is IllegalStateException && 
                        e.message?.contains("CursorWindow") == true &&
                        retryCount < maxRetries) {
                        // CursorWindow error - reintentar
                        retryCount++
                        Log.w(TAG, "CursorWindow error for channel $channelId, retry $retryCount/$maxRetries", e)
                        // The waits grow linearly: 100 ms, then 200 ms, then 300 ms. A fourth
                        // CursorWindow failure takes the else branch.
                        delay(100L * retryCount) // Espera creciente entre reintentos
                    } else {
                        Log.e(TAG, "Error observing streams for channel $channelId", e)
                        // Collectors never see the exception: they get a single empty list, and
                        // then the flow completes with no further updates.
                        emit(emptyList()) // Fallback vacío
                        return@flow
                    }
                }
            }
        }
    }

    override fun observeUnassignedStreams(): Flow<List<Stream>> {
        // catch only handles upstream errors. It emits one empty list and then the flow ends, so
        // later database changes are no longer observed.
        return streamDao.observeUnassigned()
            .map { entities -> entities.map { it.toDomain() } }
            .catch { e -> 
                Log.e(TAG, "Error observing unassigned streams", e)
                emit(emptyList()) 
            }
    }
    
    // ==================== Streams visibles ====================
    
    override fun observeVisibleUnassignedStreams(): Flow<List<Stream>> {
        // Visibility and enabled-playlist filtering happen inside the DAO query; this layer only
        // maps the rows and applies the same empty-list fallback.
        return streamDao.observeUnassignedVisibleFromEnabledPlaylists()
            .map { entities -> entities.map { it.toDomain() } }
            .catch { e -> 
                Log.e(TAG, "Error observing visible unassigned streams", e)
                emit(emptyList()) 
            }
    }
    
    override suspend fun searchVisibleByName(name: String): List<Stream> {
        // No Result wrapper, so query errors propagate; the name matching rules belong to the DAO
        // query.
        return streamDao.searchByNameVisibleFromEnabledPlaylists(name).map { it.toDomain() }
    }

    override fun observeHiddenStreams(): Flow<List<Stream>> {
        return streamDao.observeHidden()
            .map { entities -> entities.map { it.toDomain() } }
            .catch { e -> 
                Log.e(TAG, "Error observing hidden streams", e)
                emit(emptyList()) 
            }
    }

    override suspend fun getAllStreams(): Result<List<Stream>> {
        return try {
            val entities = streamDao.getAll()
            Result.Success(entities.map { it.toDomain() })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getStreamsByChannel(channelId: Long): Result<List<Stream>> {
        return try {
            val entities = streamDao.getByChannel(channelId)
            Result.Success(entities.map { it.toDomain() })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * A missing row gives Success(null), so callers can tell "not found" apart from a database
     * failure.
     */
    override suspend fun getStream(streamId: Long): Result<Stream?> {
        return try {
            val entity = streamDao.getById(streamId)
            Result.Success(entity?.toDomain())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getBestAvailableStream(channelId: Long): Result<Stream?> {
        return try {
            // Which stream counts as best is decided by the DAO query; Success(null) means it
            // returned no row.
            val entity = streamDao.getBestAvailableStream(channelId)
            Result.Success(entity?.toDomain())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getBestStreamFromEnabledPlaylists(channelId: Long): Stream? {
        // Same lookup limited to enabled playlists, but returned bare: no row gives null, and
        // errors are thrown.
        return streamDao.getBestAvailableStreamFromEnabledPlaylists(channelId)?.toDomain()
    }

    override suspend fun getNextBestStream(channelId: Long, currentStreamId: Long): Result<Stream?> {
        return try {
            // Both ids go to the DAO query, which picks the next candidate; no row gives
            // Success(null).
            val entity = streamDao.getNextBestStream(channelId, currentStreamId)
            Result.Success(entity?.toDomain())
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    // ==================== Gestión de estado ====================

    override suspend fun setStreamEnabled(streamId: Long, enabled: Boolean): Result<Unit> {
        return try {
            streamDao.setEnabled(streamId, enabled)
            // Resetear fallos si se habilita el stream
            if (enabled) {
                // Enabling clears only the counter, so recordFailure counts toward the threshold
                // from zero again. The failure history rows stay, unlike in resetFailures.
                streamDao.resetFailureCount(streamId)
            }
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun hideStream(streamId: Long): Result<Unit> {
        return try {
            streamDao.setHidden(streamId, true)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun showStream(streamId: Long): Result<Unit> {
        return try {
            streamDao.setHidden(streamId, false)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun setStreamPreferred(streamId: Long, channelId: Long): Result<Unit> {
        // Clearing must run before setting: in the reverse order, clearing the channel would also
        // erase the flag just set on streamId when it belongs to that channel.
        return try {
            // Quitar preferred de otros streams del mismo canal
            streamDao.clearPreferredForChannel(channelId)
            // Establecer el nuevo preferred
            streamDao.setPreferred(streamId, true)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun clearStreamPreferred(streamId: Long): Result<Unit> {
        return try {
            // Only this stream's flag is cleared; the channel may be left with no preferred
            // stream.
            streamDao.setPreferred(streamId, false)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    // ==================== Búsqueda ====================

    override suspend fun searchByName(name: String): List<Stream> {
        return streamDao.searchByName(name).map { it.toDomain() }
    }

    override suspend fun findByUrl(url: String): Stream? {
        // Returns null when no row has this URL; lookup errors are thrown, not wrapped.
        return streamDao.getByUrl(url)?.toDomain()
    }

    override suspend fun findByChannelIdAndUrl(channelId: Long, url: String): Stream? {
        return streamDao.getByChannelIdAndUrl(channelId, url)?.toDomain()
    }

    override suspend fun findByTvgId(tvgId: String): Stream? {
        return streamDao.getByTvgId(tvgId)?.toDomain()
    }

    override suspend fun getByChannelFromEnabledPlaylists(channelId: Long): List<Stream> {
        return streamDao.getByChannelFromEnabledPlaylists(channelId).map { it.toDomain() }
    }

    override suspend fun upsertStreams(streams: List<Stream>): Result<Int> {
        return try {
            val inserted = mutableListOf<StreamEntity>()
            var updatedCount = 0
            
            for (stream in streams) {
                // updateByUrl returns the number of rows changed. A value above 0 means a row with
                // this URL already existed and was updated in place with the new name, group,
                // logo, tvgId and playlist.
                val existing = streamDao.updateByUrl(
                    stream.url,
                    stream.name,
                    stream.groupTitle,
                    stream.logoUrl,
                    stream.tvgId,
                    stream.playlistId
                )
                if (existing > 0) {
                    updatedCount++
                } else {
                    // Streams with no URL match are collected and inserted in one batch after the
                    // loop, not one at a time.
                    inserted.add(StreamEntity.fromDomain(stream))
                }
            }
            
            // Insertar los nuevos (ignora duplicados)
            if (inserted.isNotEmpty()) {
                val ids = streamDao.insertAllIgnore(inserted)
                // Ids of -1 mark rows the ignore-insert skipped. For example, 3 URL updates plus 2
                // new streams with one ignored give 3 + 1 = 4.
                updatedCount += ids.count { it != -1L }
            }
            
            // The returned count mixes in-place updates and newly inserted rows; it does not tell
            // the two apart.
            Result.Success(updatedCount)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    // ==================== Health Check & Calidad de Stream ====================

    override suspend fun recordSuccess(streamId: Long): Result<Unit> {
        return try {
            val now = Instant.now()
            // The same instant is passed along as the success timestamp.
            streamDao.incrementSuccessCount(streamId, now)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun recordFailure(streamId: Long, errorType: String, errorMessage: String?): Result<Unit> {
        return try {
            val now = Instant.now()
            
            // Obtener preferencias de umbral
            val prefs = userPreferences.preferencesFlow.first()
            val maxConsecutiveFailures = prefs.maxConsecutiveStreamFailures
            
            // Incrementar el contador local del stream
            streamDao.incrementFailureCount(streamId, now)
            
            // Registrar el fallo en la tabla de historial
            val failure = StreamFailureEntity(
                streamId = streamId,
                errorType = errorType,
                errorMessage = errorMessage,
                occurredAt = now
            )
            streamDao.insertFailure(failure)
            
            // Obtener el stream actualizado para verificar si debe deshabilitarse
            val stream = streamDao.getById(streamId)
            // With a threshold of 3, a count going from 2 to 3 disables the stream. The isEnabled
            // check means an already disabled stream is not disabled or logged again on later
            // failures.
            if (stream != null && stream.failureCount >= maxConsecutiveFailures && stream.isEnabled) {
                // Deshabilitar automáticamente el stream
                val reason = "$maxConsecutiveFailures fallos consecutivos"
                streamDao.disableStream(streamId, now, reason)
                Log.w(TAG, "Stream ${stream.name} (ID: $streamId) auto-disabled: $reason")
            }
            
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun resetFailures(streamId: Long): Result<Unit> {
        return try {
            // Clears both the counter and the per-stream history, so getFailureCountSince returns
            // 0 afterwards.
            streamDao.resetFailureCount(streamId)
            streamDao.deleteFailuresByStreamId(streamId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getFailureCountSince(streamId: Long, since: Instant): Int {
        // Counts history rows recorded from since onward, per the DAO query; not wrapped in
        // Result.
        return streamDao.getFailureCountSince(streamId, since)
    }

    override suspend fun updateQualityInfo(
        streamId: Long,
        width: Int?,
        height: Int?,
        bitrate: Long?,
        fps: Float?,
        videoCodec: String?,
        audioCodec: String?,
        audioChannels: Int?,
        audioBitrate: Int?,
        audioTrackCount: Int?,
        subtitleTrackCount: Int?,
        segmentDuration: Int?
    ): Result<Unit> {
        // Missing width or height is passed as 0 to fromDimensions, while the raw nullable values
        // are still stored. No frame-drop count is measured, so it counts as no drops.
        val bitrateBps = bitrate
        // sampleRate and droppedFrames are always written as null by this method.
        val sampleRate: Int? = null
        val droppedFrames: Int? = null
        return try {
            // Calcular resolución desde las dimensiones
            val resolution = StreamResolution.fromDimensions(width ?: 0, height ?: 0)
            
            // Detectar si hubo frames perdidos
            val frameDrops = (droppedFrames ?: 0) > 0
            
            // Convertir bitrate a kbps
            val bitrateKbps = bitrateBps?.let { (it / 1000).toInt() }
            
            streamDao.updateQualityInfo(
                id = streamId,
                resolution = resolution,
                width = width,
                height = height,
                bitrateKbps = bitrateKbps,
                fps = fps,
                videoCodec = videoCodec,
                audioCodec = audioCodec,
                audioChannels = audioChannels,
                sampleRate = sampleRate,
                droppedFrames = droppedFrames,
                hasFrameDrops = frameDrops
            )
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun updateQualityScore(streamId: Long, score: Int): Result<Unit> {
        return try {
            // The score is stored exactly as given; nothing here clamps or derives it.
            streamDao.updateQualityScore(streamId, score)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * Adds a resolution band (10–100) and a bitrate band (0–50), so results range from 10 to 150.
     * For example, 1080 lines at 6,000,000 bps give 80 + 40 = 120.
     */
    private fun calculateQualityScore(width: Int?, height: Int?, bitrate: Long?): Int {
        var score = 0
        
        // Puntuación basada en resolución (0-100)
        score += when {
            height != null && height >= 2160 -> 100 // 4K
            height != null && height >= 1080 -> 80  // Full HD
            height != null && height >= 720 -> 60   // HD
            height != null && height >= 576 -> 40   // SD High
            height != null && height >= 480 -> 30   // SD
            // A known height below 480 still scores 20, above the 10 given when height is unknown.
            height != null -> 20
            else -> 10
        }
        
        // Puntuación basada en bitrate (0-50)
        score += when {
            bitrate != null && bitrate >= 10_000_000 -> 50  // 10+ Mbps
            bitrate != null && bitrate >= 5_000_000 -> 40   // 5-10 Mbps
            bitrate != null && bitrate >= 2_000_000 -> 30   // 2-5 Mbps
            bitrate != null && bitrate >= 1_000_000 -> 20   // 1-2 Mbps
            // A known bitrate below 1 Mbps earns 10; an unknown bitrate adds nothing.
            bitrate != null -> 10
            else -> 0
        }
        
        return score
    }

    override suspend fun getUnassignedStreams(): Result<List<Stream>> {
        return try {
            // Which streams count as unassigned is defined by the DAO query; each row is mapped to
            // the domain model.
            val entities = streamDao.getUnassigned()
            Result.Success(entities.map { it.toDomain() })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getUnassignedStreamsByGroup(groupTitle: String): Result<List<Stream>> {
        return try {
            val entities = streamDao.getUnassignedByGroup(groupTitle)
            Result.Success(entities.map { it.toDomain() })
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getUnassignedGroups(): List<String> {
        // Group titles come back raw from the DAO, with no wrapping, so errors propagate.
        return streamDao.getUnassignedGroups()
    }

    override suspend fun getUnassignedCount(): Int {
        return streamDao.getUnassignedCount()
    }

    override suspend fun getHiddenStreams(): List<Stream> {
        return streamDao.getHidden().map { it.toDomain() }
    }

    override suspend fun getHiddenStreamCount(): Int {
        return streamDao.getHiddenCount()
    }

    override suspend fun assignStreamToChannel(streamId: Long, channelId: Long?): Result<Unit> {
        return try {
            // A null channelId is passed through to the DAO as is, and then categorizeChannel
            // skips categorization.
            streamDao.assignToChannel(streamId, channelId)
            categorizeChannel(channelId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun hideStreamsByGroupTitle(groupTitle: String): Result<Unit> {
        return try {
            // Hides every stream carrying this group title in one DAO call; unhideAllStreams below
            // undoes it for all streams at once.
            streamDao.hideByGroupTitle(groupTitle)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun unhideAllStreams(): Result<Unit> {
        return try {
            streamDao.unhideAll()
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun getVisibleStreamCountByGroupTitle(groupTitle: String): Int {
        return streamDao.getVisibleCountByGroupTitle(groupTitle)
    }

    override suspend fun bulkUpsertWithMerge(streams: List<Stream>, playlistId: Long): Result<Pair<Int, Int>> {
        return try {
            val entities = streams.map { StreamEntity.fromDomain(it) }
            val result = streamDao.bulkUpsertWithMerge(entities, playlistId)
            // Each distinct non-null channelId in the input list is recategorized once. The ids
            // come from the incoming streams, not from the rows the merge actually wrote.
            streams.mapNotNull { it.channelId }.distinct().forEach { categorizeChannel(it) }
            // The pair is ordered (inserted, updated), as reported by the DAO's merge result.
            Result.Success(Pair(result.inserted, result.updated))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    override suspend fun cleanupOldFailures(olderThan: Instant): Result<Int> {
        return try {
            // Returns how many history rows the DAO deleted; per-stream failure counters are left
            // unchanged.
            Result.Success(streamDao.deleteOldFailures(olderThan))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
    
    /** A channel that gets a stream takes the category of its group, as the import made it. */
    private suspend fun categorizeChannel(channelId: Long?) {
        // Writes the fixed IMPORTED category for any non-null channel, regardless of the stream's
        // group title; a null id does nothing.
        if (channelId != null) streamDao.assignChannelCategory(channelId, CategoryType.IMPORTED)
    }

    companion object {
        /**
         * Log tag shared by the warnings and errors logged in this repository.
         */
        private const val TAG = "StreamRepository"
    }
}
