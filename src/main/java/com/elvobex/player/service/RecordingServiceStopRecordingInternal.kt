/*
 * Finalizes a stopped recording: the service first finalizes the files at filePath, then that
 * file's length decides whether the repository marks the recording completed, with its path and
 * size, or failed.
 */
package com.elvobex.player.service

import android.util.Log
import java.io.File

/**
 * Finalizes the files of a stopped recording and marks it completed or failed.
 */
internal class RecordingServiceStopRecordingInternal(
    private val filePath: String,
    private val service: RecordingService,
    private val recordingId: Long
) {
    suspend operator fun invoke() {
        val outputFile = File(filePath)
        service.finalizeRecordingFiles(outputFile)

        // The size is read after finalizing, so it reflects the finished file; a missing file has
        // length 0 and takes the failure branch.
        val fileSize = outputFile.length()

        if (fileSize > 0) {
            service.recordingRepository.completeRecording(
                id = recordingId,
                path = outputFile.absolutePath,
                sizeBytes = fileSize
            )
            Log.i("RecordingService", "Recording finalized: ${outputFile.absolutePath}, size: $fileSize")
        } else {
            service.recordingRepository.failRecording(recordingId, "Recording stopped without data")
        }
    }
}
