package com.elvobex.player.domain.model

/**
 * Contents of a recording's .nfo file (JSON), written by RecordingService beside the .ts and read
 * back by RecordingManager's storage scans.
 */
data class RecordingMetadata(
    val id: Long = 0,
    val fileName: String? = null,
    val filePath: String? = null,
    val fileSize: Long = 0,
    val status: String = "COMPLETED",
    val channelId: Long = 0,
    val channelName: String = "",
    val channelLogoUrl: String? = null,
    val programTitle: String? = null,
    val description: String? = null,
    val category: String? = null,
    val rating: String? = null,
    val durationMinutes: Long? = null,
    val programLogoUrl: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val thumbnailBase64: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
