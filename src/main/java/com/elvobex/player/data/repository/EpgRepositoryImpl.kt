/*
 * Keeps EPG sources in EpgDao and serves programme lookups for guide channel ids. refreshSource
 * runs a guide import on the IO dispatcher and publishes its progress through one shared state
 * flow. Lookups load the programmes of a channel and pick by time in Kotlin, comparing instants so
 * different offsets don't distort order. Most one-shot reads and source edits return Result;
 * cancellation is rethrown rather than reported as an error.
 */
package com.elvobex.player.data.repository

import android.util.Log
import com.elvobex.player.data.local.database.dao.ChannelDao
import com.elvobex.player.data.local.database.dao.EpgDao
import com.elvobex.player.data.local.database.entity.ChannelEntity
import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.data.local.database.entity.EpgSourceEntity
import com.elvobex.player.data.remote.api.PlaylistDownloadService
import com.elvobex.player.data.remote.parser.XmltvChannel
import com.elvobex.player.data.remote.parser.XmltvParser
import com.elvobex.player.data.remote.parser.XmltvProgram
import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.EpgImportState
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.EpgSource
import com.elvobex.player.domain.repository.EpgRepository
import java.io.IOException
import java.time.Instant
import java.time.ZonedDateTime
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * EPG sources and programmes. A refresh downloads the XMLTV guide, parses it in batches (channels
 * first, created as channels when missing, then programmes) and publishes [EpgImportState].
 * Programme times are stored as zoned text, so time windows are applied here, not in SQL.
 */
class EpgRepositoryImpl(
    internal val epgDao: EpgDao,
    private val channelDao: ChannelDao,
    private val downloadService: PlaylistDownloadService,
    private val xmltvParser: XmltvParser
) : EpgRepository {

    /**
     * Mutable and internal so other code in this module can set it. Outside readers get only the
     * read-only view below.
     */
    internal val _epgImportState = MutableStateFlow<EpgImportState>(EpgImportState.Idle)
    override val epgImportState: StateFlow<EpgImportState> = _epgImportState.asStateFlow()

    /**
     * Lets the UI return to Idle after a Completed or Error state; a new refresh overwrites the
     * state anyway.
     */
    override fun resetImportState() {
        _epgImportState.value = EpgImportState.Idle
    }

    override fun observeAllSources(): Flow<List<EpgSource>> = AllEpgSourcesFlow(epgDao.observeAllSources())

    override fun observeEnabledSources(): Flow<List<EpgSource>> =
        EnabledEpgSourcesFlow(epgDao.observeEnabledSources())

    /**
     * Wraps the id the DAO returns for the stored source.
     */
    override suspend fun saveSource(source: EpgSource): Result<Long> = resultOf {
        epgDao.insertSource(EpgSourceEntity.fromDomain(source))
    }

    /**
     * Programmes are deleted before their source, so no programme remains tagged with an id that
     * no longer exists.
     */
    override suspend fun deleteSource(id: Long): Result<Unit> = resultOf {
        epgDao.deleteProgramsBySource(id)
        epgDao.deleteSourceById(id)
    }

    override suspend fun setSourceEnabled(id: Long, enabled: Boolean): Result<Unit> = resultOf {
        epgDao.setSourceEnabled(id, enabled)
    }

    /**
     * A missing source returns an error before the try block, so the import state is not touched
     * in that case.
     */
    override suspend fun refreshSource(id: Long): Result<Unit> = withContext(Dispatchers.IO) {
        val source = epgDao.getSourceById(id)
            ?: return@withContext Result.Error(message = "EPG source $id not found")
        try {
            _epgImportState.value = EpgImportState.Downloading(0, source.name)
            val response = downloadService.downloadEpg(source.url)
            val body = response.body()
            // A non-2xx response or an empty body throws here. The catch below then records it: a
            // 404, for example, stores "HTTP 404: Not Found" as the source's lastError.
            if (!response.isSuccessful || body == null) {
                throw IOException("HTTP ${response.code()}: ${response.message()}")
            }
            // The state moves to Parsing only once a usable body is in hand.
            _epgImportState.value = EpgImportState.Parsing(25, 0, 0)
            // Mutable integer boxes that the batch handlers get, so their totals can be read back
            // after parsing ends.
            val totalChannels = Ref.IntRef()
            val totalPrograms = Ref.IntRef()
            val channelBatch = ChannelBatchHandler(this@EpgRepositoryImpl, totalChannels)
            val programBatch = ProgramBatchHandler(this@EpgRepositoryImpl, totalPrograms, id)
            // The body is read as a stream, and each batch is handed to its handler as the parser
            // produces it.
            xmltvParser.parse(
                body.byteStream(),
                onChannelBatch = { channelBatch(it) },
                onProgramBatch = { programBatch(it) },
                onProgress = parsingProgressCallback()
            )
            // On success the last error is cleared, and the counts and update time are stored
            // together.
            epgDao.updateSource(
                source.copy(
                    lastUpdatedAt = Instant.now(),
                    lastError = null,
                    channelCount = totalChannels.element,
                    programCount = totalPrograms.element
                )
            )
            _epgImportState.value = EpgImportState.Completed(totalChannels.element, totalPrograms.element)
            Result.Success(Unit)
        } catch (e: CancellationException) {
            // Cancellation propagates instead of being saved as the source's error.
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "EPG refresh failed for ${source.url}", e)
            // Only lastError changes here, so the counts and update time of the last successful
            // refresh are kept.
            epgDao.updateSource(source.copy(lastError = e.message))
            // A fallback text is used when the exception has no message.
            _epgImportState.value = EpgImportState.Error(e.message ?: "EPG import failed", e)
            Result.Error(e, e.message)
        }
    }

    /**
     * Not wrapped in Result; any DAO exception reaches the caller.
     */
    override suspend fun deleteAllPrograms() = epgDao.deleteAllPrograms()

    override suspend fun getCurrentProgram(epgChannelId: String): Result<EpgProgram?> = resultOf {
        currentOf(epgDao.getProgramsByChannel(epgChannelId), ZonedDateTime.now())?.toDomain()
    }

    /**
     * Only programmes starting strictly after now count, and the earliest instant wins. For
     * example, 20:00+02:00 (18:00Z) comes before 19:00+00:00 (19:00Z).
     */
    override suspend fun getNextProgram(epgChannelId: String): Result<EpgProgram?> = resultOf {
        val now = ZonedDateTime.now()
        epgDao.getProgramsByChannel(epgChannelId)
            .filter { it.startTime.isAfter(now) }
            .minByOrNull { it.startTime.toInstant() }
            ?.toDomain()
    }

    override suspend fun getCurrentProgramsForChannels(
        epgChannelIds: List<String>
    ): Result<Map<String, EpgProgram>> = resultOf {
        val now = ZonedDateTime.now()
        // Ids are queried in batches of at most 900; for example, 2000 ids take three queries of
        // 900, 900 and 200. Channels with no running programme are left out of the map.
        epgChannelIds.chunked(900)
            .flatMap { epgDao.getProgramsByChannels(it) }
            .groupBy { it.epgChannelId }
            .mapNotNull { (channelId, programs) -> currentOf(programs, now)?.let { channelId to it.toDomain() } }
            .toMap()
    }

    override suspend fun getProgramsInRange(
        epgChannelId: String,
        start: ZonedDateTime,
        end: ZonedDateTime
    ): Result<List<EpgProgram>> = resultOf {
        // The overlap test keeps programmes that end after start and begin before end. With a
        // window of 18:00–20:00, a 17:30–18:00 programme is dropped and a 19:30–21:00 one is kept.
        epgDao.getProgramsByChannel(epgChannelId)
            .filter { it.endTime.isAfter(start) && it.startTime.isBefore(end) }
            .sortedBy { it.startTime.toInstant() }
            .map { it.toDomain() }
    }

    override suspend fun getChannelFullDayPrograms(
        epgChannelId: String,
        start: ZonedDateTime,
        end: ZonedDateTime
    ): Result<List<EpgProgram>> = getProgramsInRange(epgChannelId, start, end)

    override suspend fun getEpgChannelIds(): List<String> = epgDao.getEpgChannelIds()

    /**
     * Each emission is sorted by instant, because the stored times are zoned text.
     */
    override fun observeProgramsForChannel(epgChannelId: String): Flow<List<EpgProgram>> =
        ChannelEpgProgramsFlow(
            epgDao.observeProgramsByChannel(epgChannelId).map { list -> list.sortedBy { it.startTime.toInstant() } }
        )

    override fun observeCurrentProgram(epgChannelId: String): Flow<EpgProgram?> =
        CurrentEpgProgramFlow(epgDao.observeProgramsByChannel(epgChannelId).map { currentOf(it, ZonedDateTime.now()) })

    override fun searchPrograms(query: String): Flow<List<EpgProgram>> =
        SearchProgramsMapFlow(epgDao.searchPrograms(query))

    /** Creates a channel for each guide channel whose id no channel has as tvg-id yet. */
    internal suspend fun createChannelsFromEpg(channels: List<XmltvChannel>) {
        // Runs one tvg-id lookup per guide channel before any insert.
        val missing = channels.filter { channelDao.getByTvgId(it.id) == null }
        // An empty batch, or one whose channels all exist already, makes no insert call.
        if (missing.isEmpty()) return
        channelDao.insertAll(
            missing.map {
                // The guide's display name is used as both the channel name and its tvg-name.
                ChannelEntity(name = it.displayName, tvgId = it.id, tvgName = it.displayName, logoUrl = it.iconUrl)
            }
        )
    }

    /** A programme without an end time can't be placed in the guide and is dropped. */
    internal fun convertToEntity(program: XmltvProgram, sourceId: Long): EpgProgramEntity? {
        val stop = program.stop ?: return null
        return EpgProgramEntity(
            epgChannelId = program.channelId,
            epgSourceId = sourceId,
            title = program.title,
            description = program.description,
            startTime = program.start,
            endTime = stop,
            category = program.category,
            iconUrl = program.iconUrl,
            rating = program.rating,
            seasonNumber = program.seasonNumber,
            episodeNumber = program.episodeNumber,
            episodeTitle = program.episodeTitle
        )
    }

    /**
     * Counts as current when start ≤ now < end, and the first match in list order wins. For a
     * 18:00–19:00 programme, now=18:00 matches but now=19:00 does not.
     */
    private fun currentOf(programs: List<EpgProgramEntity>, now: ZonedDateTime): EpgProgramEntity? =
        programs.firstOrNull { !it.startTime.isAfter(now) && it.endTime.isAfter(now) }

    /**
     * Cancellation is rethrown; other exceptions become Result.Error.
     */
    private inline fun <T> resultOf(block: () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.Error(e, e.message)
    }

    private companion object {
        /**
         * Tag used for the refresh failure log.
         */
        const val TAG = "EpgRepositoryImpl"
    }
}
