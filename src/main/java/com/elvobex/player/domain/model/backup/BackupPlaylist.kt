/*
 * Holds one playlist's settings as plain values for a backup. Both url and localPath are nullable,
 * and createdAt is kept as a String rather than a time type.
 */
package com.elvobex.player.domain.model.backup

import com.elvobex.player.domain.model.AuthStatus
import com.elvobex.player.domain.model.PlaylistType

/**
 * Only id, name and createdAt must be given; the defaults are an enabled, auto-updating M3U
 * playlist with a 24-hour interval and two concurrent streams.
 */
data class BackupPlaylist(
    val id: Long,
    val name: String,
    val url: String? = null,
    val localPath: String? = null,
    val type: PlaylistType = PlaylistType.M3U,
    val isEnabled: Boolean = true,
    val autoUpdate: Boolean = true,
    val updateIntervalHours: Int = 24,
    val displayOrder: Int = 0,
    val createdAt: String,
    val username: String? = null,
    val password: String? = null,
    val authStatus: AuthStatus = AuthStatus.NONE,
    val xtreamServerUrl: String? = null,
    val maxConcurrentStreams: Int = 2
)
