package com.elvobex.player.data.local.database.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.elvobex.player.domain.model.SmbConfig
import com.elvobex.player.domain.model.SmbVersion
import java.time.Instant

/**
 * The unique index allows at most one row per host and shareName pair, whatever the port or path.
 */
@Entity(
    tableName = "smb_config",
    indices = [Index(value = ["host", "shareName"], unique = true), Index("isDefault")]
)
data class SmbConfigEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val host: String,
    val port: Int = 445,
    val shareName: String,
    val path: String = "",
    val domain: String = "",
    val username: String = "",
    val password: String = "",
    val isEnabled: Boolean = true,
    val isDefault: Boolean = false,
    val smbVersion: SmbVersion = SmbVersion.AUTO,
    val lastConnectedAt: Instant? = null,
    val lastError: String? = null,
    val createdAt: Instant = Instant.now(),
    val updatedAt: Instant = Instant.now()
) {
    fun toDomain(): SmbConfig = SmbConfig(
        id = id,
        name = name,
        host = host,
        port = port,
        shareName = shareName,
        path = path,
        domain = domain,
        username = username,
        password = password,
        isEnabled = isEnabled,
        isDefault = isDefault,
        smbVersion = smbVersion
    )

    companion object {
        // Copies config.id, so an id of 0 lets Room generate one on insert. With entity null,
        // createdAt and updatedAt are both now and the status fields are null; otherwise createdAt
        // and status come from entity, while updatedAt is always refreshed.
        fun fromDomain(
            config: SmbConfig,
            entity: SmbConfigEntity? = null
        ): SmbConfigEntity = SmbConfigEntity(
            id = config.id,
            name = config.name,
            host = config.host,
            port = config.port,
            shareName = config.shareName,
            path = config.path,
            domain = config.domain,
            username = config.username,
            password = config.password,
            isEnabled = config.isEnabled,
            isDefault = config.isDefault,
            smbVersion = config.smbVersion,
            lastConnectedAt = entity?.lastConnectedAt,
            lastError = entity?.lastError,
            createdAt = entity?.createdAt ?: Instant.now(),
            updatedAt = Instant.now()
        )
    }
}
