package com.elvobex.player.domain.model.backup

import com.elvobex.player.domain.model.SmbVersion

/**
 * SMB share backup record, with the fields BackupMapper copies to and from SmbConfigEntity.
 */
data class BackupSmbConfig(
    val id: Long,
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
    val createdAt: String
)
