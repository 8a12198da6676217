package com.elvobex.player.service

import android.util.Log
import java.io.File
import kotlinx.coroutines.delay

/**
 * Saves the recording after it was intentionally stopped.
 */
internal class RecordingServiceRecordStreamFinish(
    private val outputFile: File,
    private val isNetworkRecording: Boolean,
    private val service: RecordingService,
    private val recordingId: Long
) {
    suspend operator fun invoke() {
        Log.d("RecordingService", "Recording cancelled (intentional stop)")
        
        // User intentionally stopped the recording, save the file
        // Wait for pending file writes to complete
        delay(1500)
        
        // Check if either .part file or final file exists
        val partFile = File(outputFile.absolutePath + ".part")
        // The final file is preferred. A non-empty .part file is renamed into place as a fallback.
        val videoFile = when {
            outputFile.exists() && outputFile.length() > 0 -> outputFile
            partFile.exists() && partFile.length() > 0 -> {
                // Rename .part file to final file
                partFile.renameTo(outputFile)
                outputFile
            }
            else -> null
        }

        // Length is checked again because a failed rename leaves outputFile missing or empty,
        // which sends it to the failure branch.
        if (videoFile != null && videoFile.length() > 0) {
            // The size is read from the local file before any network copy.
            val finalSize = videoFile.length()
            // Update NFO file with final info before it is copied with the recording
            service.updateNfoFile(videoFile, finalSize, "STOPPED")
            val finalPath = if (isNetworkRecording) {
                Log.i("RecordingService", "Copying stopped recording with metadata to network storage...")
                val copyResult = service.recordingManager.copyRecordingWithMetadataToNetwork(videoFile)
                // If the network copy fails, the recording is still completed using the local
                // path.
                if (copyResult.isSuccess) {
                    service.recordingManager.getNetworkRecordingPath(videoFile.name) ?: videoFile.absolutePath
                } else {
                    Log.e("RecordingService", "Failed to copy to network: ${copyResult.exceptionOrNull()?.message}, keeping local file")
                    videoFile.absolutePath
                }
            } else {
                videoFile.absolutePath
            }
            service.recordingRepository.completeRecording(recordingId, finalPath, finalSize)
            
            Log.i("RecordingService", "Recording stopped and saved: $finalPath, size: $finalSize")
        } else {
            Log.w("RecordingService", "Recording stopped but no data saved")
            service.recordingRepository.failRecording(recordingId, "Recording stopped without data")
            // outputFile is used because videoFile is null on this path.
            service.updateNfoFile(outputFile, 0L, "FAILED")
        }
    }
}
