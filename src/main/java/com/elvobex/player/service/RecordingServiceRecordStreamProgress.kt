/*
 * Reports recording progress by measuring the .part file on disk, or the final file if there is no
 * .part, passing that size to the service and logging each yt-dlp output line.
 */
package com.elvobex.player.service

import android.util.Log
import java.io.File

/**
 * Progress callback for recording stream.
 */
internal class RecordingServiceRecordStreamProgress(
    private val outputFile: File,
    private val service: RecordingService,
    private val recordingId: Long
) {
    operator fun invoke(progress: Float, totalBytes: Long, line: String) {
        val partFile = File(outputFile.absolutePath + ".part")
        val currentSize = when {
            partFile.exists() -> partFile.length()
            outputFile.exists() -> outputFile.length()
            else -> 0L
        }

        // A size of 0, as before the first write, is not sent.
        if (currentSize > 0) {
            service.updateRecordingBytes(recordingId, currentSize)
        }

        Log.d("RecordingService", "yt-dlp: $line")
    }
}
