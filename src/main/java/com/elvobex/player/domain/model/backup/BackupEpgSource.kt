/*
 * One EPG source in a backup, enabled with twelve-hourly auto-update by default.
 */
package com.elvobex.player.domain.model.backup

data class BackupEpgSource(
    val id: Long,
    val name: String,
    val url: String,
    val isEnabled: Boolean = true,
    val autoUpdate: Boolean = true,
    val updateIntervalHours: Int = 12,
    val createdAt: String
)
