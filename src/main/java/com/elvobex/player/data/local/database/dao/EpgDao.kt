package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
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
}
