/*
 * Describes one stream as an immutable record holding its source URL, display metadata, measured
 * quality, protocol, and counters of attempts, successes and failures.
 */
package com.elvobex.player.domain.model.backup

import com.elvobex.player.domain.model.StreamProtocol
import com.elvobex.player.domain.model.StreamResolution

/**
 * Only id, playlistId, url and createdAt lack defaults, so every caller must supply them.
 * Data-class equality compares every field, counters included. createdAt is a plain String, so no
 * date format is checked here.
 */
data class BackupStream(
    val id: Long,
    val channelId: Long? = null,
    val playlistId: Long,
    val additionalPlaylistIds: String? = null,
    val url: String,
    val name: String? = null,
    val groupTitle: String? = null,
    val logoUrl: String? = null,
    val tvgId: String? = null,
    val userAgent: String? = null,
    val referrer: String? = null,
    val isEnabled: Boolean = true,
    val isHidden: Boolean = false,
    val priority: Int = 0,
    val resolution: StreamResolution? = null,
    val width: Int? = null,
    val height: Int? = null,
    val bitrate: Int? = null,
    val fps: Float? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val qualityScore: Int = 0,
    val protocol: StreamProtocol = StreamProtocol.UNKNOWN,
    val failureCount: Int = 0,
    val successCount: Int = 0,
    val totalAttempts: Int = 0,
    val isPreferred: Boolean = false,
    val createdAt: String
)
