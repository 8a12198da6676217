/*
 * Room queries over two tables: EPG sources and the programmes read from them, linked by
 * epgSourceId on each programme. Sources are listed by name and switched on or off with
 * setSourceEnabled. Programmes are fetched by their EPG channel id and come back in no set order.
 * Deleting sources and deleting programmes are separate calls.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import com.elvobex.player.data.local.database.entity.EpgProgramEntity
import com.elvobex.player.data.local.database.entity.EpgSourceEntity

/**
 * EPG sources and the programmes imported from them.
 */
@Dao
interface EpgDao {
    @Query("SELECT * FROM epg_sources ORDER BY name")
    suspend fun getAllSources(): List<EpgSourceEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSource(source: EpgSourceEntity): Long

    @Query("DELETE FROM epg_sources")
    suspend fun deleteAllSources()

    /**
     * A programme of the same channel and start time replaces the stored one, so a re-import does
     * not duplicate the guide.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllPrograms(programs: List<EpgProgramEntity>)

    @Query("DELETE FROM epg_programs")
    suspend fun deleteAllPrograms()

    @Query("SELECT * FROM epg_sources ORDER BY name")
    fun observeAllSources(): Flow<List<EpgSourceEntity>>

    @Query("SELECT * FROM epg_sources WHERE isEnabled = 1 ORDER BY name")
    fun observeEnabledSources(): Flow<List<EpgSourceEntity>>

    @Query("SELECT * FROM epg_sources WHERE id = :id")
    suspend fun getSourceById(id: Long): EpgSourceEntity?

    @Update
    suspend fun updateSource(source: EpgSourceEntity)

    /**
     * Booleans bind as 1 and 0, so a disabled source drops out of observeEnabledSources on its
     * next emission.
     */
    @Query("UPDATE epg_sources SET isEnabled = :enabled WHERE id = :id")
    suspend fun setSourceEnabled(id: Long, enabled: Boolean)

    @Query("DELETE FROM epg_sources WHERE id = :id")
    suspend fun deleteSourceById(id: Long)

    @Query("DELETE FROM epg_programs WHERE epgSourceId = :sourceId")
    suspend fun deleteProgramsBySource(sourceId: Long)

    /** Times are stored as zoned text, so time filtering is done by the caller. */
    @Query("SELECT * FROM epg_programs WHERE epgChannelId = :epgChannelId")
    suspend fun getProgramsByChannel(epgChannelId: String): List<EpgProgramEntity>

    @Query("SELECT * FROM epg_programs WHERE epgChannelId = :epgChannelId")
    fun observeProgramsByChannel(epgChannelId: String): Flow<List<EpgProgramEntity>>

    /**
     * An empty list matches no row, so the result is empty.
     */
    @Query("SELECT * FROM epg_programs WHERE epgChannelId IN (:epgChannelIds)")
    suspend fun getProgramsByChannels(epgChannelIds: List<String>): List<EpgProgramEntity>

    /**
     * Matches a substring of the title and caps the result at 200 rows in no set order, so which
     * 200 come back is not defined when more match.
     */
    @Query("SELECT * FROM epg_programs WHERE title LIKE '%' || :query || '%' LIMIT 200")
    fun searchPrograms(query: String): Flow<List<EpgProgramEntity>>

    /**
     * Each EPG channel id that has at least one programme, listed once.
     */
    @Query("SELECT DISTINCT epgChannelId FROM epg_programs")
    suspend fun getEpgChannelIds(): List<String>
}
