/*
 * Room queries over hidden_vod_groups, with one row per hidden VOD group. Hiding inserts a row and
 * unhiding deletes it, either by entity or by groupId. The id-only queries and isGroupHidden test
 * membership without loading whole rows.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elvobex.player.data.local.database.entity.HiddenVodGroupEntity
import kotlinx.coroutines.flow.Flow

/**
 * Contract for hidden VOD groups, keyed by a groupId string. The observe methods return Flows tied
 * to the hidden_vod_groups table, while the suspend methods are one-shot calls.
 */
@Dao
interface HiddenVodGroupDao {
    @Query("SELECT * FROM hidden_vod_groups ORDER BY hiddenAt DESC")
    fun observeAll(): Flow<List<HiddenVodGroupEntity>>

    /**
     * The ids come in no set order.
     */
    @Query("SELECT groupId FROM hidden_vod_groups")
    fun observeHiddenGroupIds(): Flow<List<String>>

    @Query("SELECT * FROM hidden_vod_groups ORDER BY hiddenAt DESC")
    suspend fun getAll(): List<HiddenVodGroupEntity>

    @Query("SELECT groupId FROM hidden_vod_groups")
    suspend fun getHiddenGroupIds(): List<String>

    @Query("SELECT COUNT(*) FROM hidden_vod_groups")
    fun observeCount(): Flow<Int>

    /**
     * Hiding a group again replaces its row, so hiddenAt takes the new entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(group: HiddenVodGroupEntity)

    @Delete
    suspend fun delete(group: HiddenVodGroupEntity)

    @Query("DELETE FROM hidden_vod_groups WHERE groupId = :groupId")
    suspend fun deleteByGroupId(groupId: String)

    @Query("DELETE FROM hidden_vod_groups")
    suspend fun deleteAll()

    @Query("SELECT EXISTS(SELECT 1 FROM hidden_vod_groups WHERE groupId = :groupId)")
    suspend fun isGroupHidden(groupId: String): Boolean
}
