package com.elvobex.player.data.smb

import android.util.Log
import com.elvobex.player.data.local.database.dao.SmbConfigDao
import com.elvobex.player.data.local.database.entity.SmbConfigEntity
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.SmbConnectionResult
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Repositorio para gestionar configuraciones de SMB.
 */
class SmbRepository(
    private val smbConfigDao: SmbConfigDao,
    val smbService: SmbService
) {
    companion object {
        private const val TAG = "SmbRepository"
    }
    
    /** Obtiene todas las configuraciones como Flow */
    fun getAllConfigsFlow(): Flow<List<SmbConfig>> {
        // Each emission is converted as a whole, so an empty table emits an empty list.
        return smbConfigDao.getAllFlow().map { list -> list.map { it.toDomain() } }
    }
    
    /** Obtiene todas las configuraciones habilitadas como Flow */
    fun getAllEnabledConfigsFlow(): Flow<List<SmbConfig>> {
        return smbConfigDao.getAllEnabledFlow().map { list -> list.map { it.toDomain() } }
    }
    
    /** Obtiene todas las configuraciones */
    suspend fun getAllConfigs(): List<SmbConfig> {
        return smbConfigDao.getAll().map { it.toDomain() }
    }
    
    /** Obtiene la configuración por defecto como Flow */
    fun getDefaultConfigFlow(): Flow<SmbConfig?> {
        return smbConfigDao.getDefaultFlow().map { it?.toDomain() }
    }
    
    /** Obtiene la configuración por defecto */
    suspend fun getDefaultConfig(): SmbConfig? {
        return smbConfigDao.getDefault()?.toDomain()
    }
    
    /** Obtiene una configuración por ID */
    suspend fun getConfigById(id: Long): SmbConfig? {
        return smbConfigDao.getById(id)?.toDomain()
    }
    
    /** Guarda o actualiza una configuración */
    suspend fun saveConfig(config: SmbConfig): Long {
        val existingEntity = smbConfigDao.getById(config.id)
        val entity = SmbConfigEntity.fromDomain(config, existingEntity)
        
        // Si es la nueva configuración por defecto, resetear las otras
        if (config.isDefault) {
            smbConfigDao.clearAllDefaults()
        }
        
        // The id returned here is the one logged and handed back to the caller.
        val id = smbConfigDao.insert(entity)
        Log.d(TAG, "Saved SMB config: ${config.name} (id: $id)")
        return id
    }
    
    /** Elimina una configuración */
    suspend fun deleteConfig(id: Long) {
        smbConfigDao.deleteById(id)
        Log.d(TAG, "Deleted SMB config: $id")
    }
    
    /** Establece una configuración como predeterminada */
    suspend fun setAsDefault(id: Long) {
        smbConfigDao.setAsDefault(id)
        Log.d(TAG, "Set SMB config as default: $id")
    }
    
    /** Habilita/deshabilita una configuración */
    suspend fun toggleEnabled(id: Long) {
        smbConfigDao.toggleEnabled(id)
    }
    
    /** Prueba la conexión con una configuración */
    suspend fun testConnection(config: SmbConfig): SmbConnectionResult {
        val result = smbService.testConnection(config)
        
        // Actualizar estado si tenemos un ID válido
        if (config.id > 0) {
            // A success stamps the current time, and an error stores its message. Any other result
            // leaves the stored status unchanged.
            when (result) {
                is SmbConnectionResult.Success -> {
                    smbConfigDao.updateLastConnected(config.id, Instant.now())
                }
                is SmbConnectionResult.Error -> {
                    smbConfigDao.updateLastError(config.id, result.message)
                }
                else -> {}
            }
        }
        
        return result
    }
    
    /** Prueba la conexión con una configuración guardada por ID */
    suspend fun testConnectionById(id: Long): SmbConnectionResult {
        // An unknown id returns an error without reaching the service, so no status is written.
        val config = getConfigById(id) ?: return SmbConnectionResult.Error("Configuración no encontrada")
        return testConnection(config)
    }
}
