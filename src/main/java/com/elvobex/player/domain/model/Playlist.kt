/*
 * Models one playlist source with its refresh schedule, credentials and auth state, and decides
 * from these whether an automatic refresh is due.
 */
package com.elvobex.player.domain.model

import java.time.Duration
import java.time.Instant

data class Playlist(
    val id: Long = 0,
    val name: String,
    val url: String? = null,
    val localPath: String? = null,
    val type: PlaylistType = PlaylistType.M3U,
    val isEnabled: Boolean = true,
    val autoUpdate: Boolean = true,
    val updateIntervalHours: Int = 24,
    val lastUpdatedAt: Instant? = null,
    val lastError: String? = null,
    val channelCount: Int = 0,
    val createdAt: Instant = Instant.now(),

    val username: String? = null,
    val password: String? = null,
    val authToken: String? = null,
    val xtreamServerUrl: String? = null,
    val maxConcurrentStreams: Int = 2,

    // Auth info
    val authInfo: AuthInfo? = null,
    val displayOrder: Int = 0
) {
    /**
     * Remote means a non-blank url; localPath plays no part.
     */
    val isRemote: Boolean get() = !url.isNullOrBlank()

    /**
     * A token alone is enough; a password without a username never counts.
     */
    val requiresAuth: Boolean get() = !username.isNullOrBlank() || !authToken.isNullOrBlank()

    fun needsUpdate(): Boolean {
        if (!autoUpdate || !isEnabled) return false
        // A playlist never updated is due at once.
        val lastUpdate = lastUpdatedAt ?: return true
        // toHours truncates, so with a 24-hour interval, 23h59m elapsed is not yet due.
        return Duration.between(lastUpdate, Instant.now()).toHours() >= updateIntervalHours
    }
}
