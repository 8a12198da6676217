package com.elvobex.player.service

import com.elvobex.player.domain.model.RecordingMetadata
import com.elvobex.player.domain.model.StorageLocation
import java.io.File

/**
 * Information about an external recording.
 */
data class ExternalRecordingInfo(
    val metadata: RecordingMetadata,
    val nfoFile: File,
    val tsFile: File,
    val storageLocation: StorageLocation
)
