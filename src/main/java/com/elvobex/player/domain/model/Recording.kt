package com.elvobex.player.domain.model

import java.time.Instant
import java.time.ZonedDateTime

/**
 * A scheduled, running or finished recording of a channel.
 */
data class Recording(
    val id: Long = 0,
    val channelId: Long,
    val channelName: String,
    val programTitle: String? = null,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val status: RecordingStatus = RecordingStatus.SCHEDULED,
    val filePath: String? = null,
    val fileSize: Long = 0,
    val storageLocation: StorageLocation = StorageLocation.INTERNAL,
    val streamUrl: String? = null,
    val createdAt: Instant = Instant.now(),
    val completedAt: Instant? = null,
    val error: String? = null,
    val marginStartMinutes: Long = 0
)
