/*
 * Exposes EPG import progress as a StateFlow, which always holds a value a screen can read at
 * once, alongside source management and programme lookups. Programmes are found by the EPG channel
 * id string, not by a channel row id. The window queries take ZonedDateTime start and end bounds.
 * The current and next lookups return a nullable programme inside a Result, so having no programme
 * differs from an error.
 */
package com.elvobex.player.domain.repository

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.EpgImportState
import com.elvobex.player.domain.model.EpgProgram
import com.elvobex.player.domain.model.EpgSource
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository for EPG (XMLTV) sources and their programmes.
 */
interface EpgRepository {
    val epgImportState: StateFlow<EpgImportState>
    fun resetImportState()
    fun observeAllSources(): Flow<List<EpgSource>>
    fun observeEnabledSources(): Flow<List<EpgSource>>
    suspend fun saveSource(source: EpgSource): Result<Long>
    suspend fun deleteSource(id: Long): Result<Unit>
    suspend fun setSourceEnabled(id: Long, enabled: Boolean): Result<Unit>
    suspend fun refreshSource(id: Long): Result<Unit>
    suspend fun deleteAllPrograms()
    suspend fun getCurrentProgram(epgChannelId: String): Result<EpgProgram?>
    suspend fun getNextProgram(epgChannelId: String): Result<EpgProgram?>
    /**
     * The map is keyed by the requested EPG channel ids; the type does not promise an entry for
     * each id, so callers should read it with get.
     */
    suspend fun getCurrentProgramsForChannels(epgChannelIds: List<String>): Result<Map<String, EpgProgram>>
    suspend fun getProgramsInRange(epgChannelId: String, start: ZonedDateTime, end: ZonedDateTime): Result<List<EpgProgram>>
    suspend fun getChannelFullDayPrograms(epgChannelId: String, start: ZonedDateTime, end: ZonedDateTime): Result<List<EpgProgram>>
    suspend fun getEpgChannelIds(): List<String>
    fun observeProgramsForChannel(epgChannelId: String): Flow<List<EpgProgram>>
    fun observeCurrentProgram(epgChannelId: String): Flow<EpgProgram?>
    fun searchPrograms(query: String): Flow<List<EpgProgram>>
}
