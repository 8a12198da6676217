package com.elvobex.player.domain.model.backup

/**
 * Scheduled recording backup record. Times are ISO-8601 strings and status is the
 * RecordingStatus constant name.
 */
data class BackupScheduledRecording(
    val id: Long,
    val channelId: Long? = null,
    val channelName: String,
    val title: String,
    val description: String? = null,
    val scheduledStartTime: String,
    val scheduledEndTime: String,
    val status: String,
    val streamUrl: String? = null,
    val createdAt: String
)
