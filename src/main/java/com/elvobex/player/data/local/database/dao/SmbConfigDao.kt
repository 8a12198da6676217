/*
 * Reads and writes SMB connection settings in the smb_config table through Room. The Flow queries
 * list entries with the default first, then by name, and re-emit on any change to the table.
 * Making a row the default takes two calls, clearAllDefaults then setAsDefault, which are not
 * wrapped in a transaction here, so observers may briefly see no default. Connection results are
 * written back with updateLastConnected and updateLastError.
 */
package com.elvobex.player.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.elvobex.player.data.local.database.entity.SmbConfigEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

/**
 * DAO for SMB configuration operations.
 */
@Dao
interface SmbConfigDao {

    @Query("SELECT * FROM smb_config ORDER BY isDefault DESC, name ASC")
    fun getAllFlow(): Flow<List<SmbConfigEntity>>

    /**
     * Emits null when no row is the default. When several rows are flagged, LIMIT 1 without ORDER
     * BY returns any one of them.
     */
    @Query("SELECT * FROM smb_config WHERE isDefault = 1 LIMIT 1")
    fun getDefaultFlow(): Flow<SmbConfigEntity?>

    @Query("SELECT * FROM smb_config WHERE isEnabled = 1 ORDER BY isDefault DESC, name ASC")
    fun getAllEnabledFlow(): Flow<List<SmbConfigEntity>>

    @Query("SELECT * FROM smb_config WHERE id = :id")
    suspend fun getById(id: Long): SmbConfigEntity?

    @Query("SELECT * FROM smb_config WHERE isDefault = 1 LIMIT 1")
    suspend fun getDefault(): SmbConfigEntity?

    @Query("SELECT * FROM smb_config WHERE host = :host AND shareName = :share LIMIT 1")
    suspend fun getByHostAndShare(host: String, share: String): SmbConfigEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(config: SmbConfigEntity): Long

    /**
     * REPLACE deletes any row whose key conflicts and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(configs: List<SmbConfigEntity>)

    @Update
    suspend fun update(config: SmbConfigEntity)

    /**
     * Matches the row by primary key only.
     */
    @Delete
    suspend fun delete(config: SmbConfigEntity)

    @Query("DELETE FROM smb_config WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("DELETE FROM smb_config")
    suspend fun deleteAll()

    @Query("UPDATE smb_config SET isDefault = 0")
    suspend fun clearAllDefaults()

    @Query("UPDATE smb_config SET isDefault = 1 WHERE id = :id")
    suspend fun setAsDefault(id: Long)

    @Query("UPDATE smb_config SET lastConnectedAt = :connectedAt, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateLastConnected(id: Long, connectedAt: Instant, updatedAt: Instant = Instant.now())

    /**
     * Passing null clears the stored error.
     */
    @Query("UPDATE smb_config SET lastError = :error, updatedAt = :timestamp WHERE id = :id")
    suspend fun updateLastError(id: Long, error: String?, timestamp: Instant = Instant.now())

    /**
     * NOT flips 1 to 0 and 0 to 1 in a single statement, so no prior read is needed.
     */
    @Query("UPDATE smb_config SET isEnabled = NOT isEnabled, updatedAt = :timestamp WHERE id = :id")
    suspend fun toggleEnabled(id: Long, timestamp: Instant = Instant.now())

    @Query("SELECT * FROM smb_config")
    suspend fun getAll(): List<SmbConfigEntity>
}
