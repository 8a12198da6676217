/*
 * Holds an EPG source's settings and stats, and decides from its flags and last update time
 * whether a refresh is due.
 */
package com.elvobex.player.domain.model

import java.time.Duration
import java.time.Instant

/**
 * EPG source configuration
 */
data class EpgSource(
    val id: Long = 0,
    val name: String,
    val url: String,
    val isEnabled: Boolean = true,
    val autoUpdate: Boolean = true,
    val updateIntervalHours: Int = 12,
    val lastUpdatedAt: Instant? = null,
    val lastError: String? = null,
    val channelCount: Int = 0,
    val programCount: Int = 0,
    val createdAt: Instant = Instant.now()
) {
    /**
     * Checks if the source needs an update
     */
    fun needsUpdate(): Boolean {
        // Disabled or manual sources are never due.
        if (!autoUpdate || !isEnabled) return false
        // A source never updated is due at once.
        val lastUpdate = lastUpdatedAt ?: return true
        // toHours truncates, so 11h59m counts as 11 and is not due at the default 12.
        val hoursSinceUpdate = Duration.between(lastUpdate, Instant.now()).toHours()
        return hoursSinceUpdate >= updateIntervalHours
    }
}
