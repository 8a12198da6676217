/*
 * Writes a pretty-printed JSON metadata file next to a .ts recording when recording begins, marked
 * with status "RECORDING" and size zero. It first asks the service for a base64 thumbnail, handing
 * it the matching .jpg path. Both sibling paths come from swapping the output file's trailing .ts
 * suffix. Errors other than coroutine cancellation are only logged, so the recording itself
 * carries on.
 */
package com.elvobex.player.service

import android.util.Log
import com.elvobex.player.domain.model.RecordingMetadata
import com.google.gson.GsonBuilder
import java.io.File
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.coroutines.cancellation.CancellationException

/**
 * Creates the NFO (JSON) file for the recording and saves its thumbnail.
 */
internal class RecordingServiceCreateNfoFile(
    private val outputFile: File,
    private val service: RecordingService,
    private val programInfo: ProgramInfo,
    private val channelLogoUrl: String?,
    private val recordingId: Long,
    private val channelId: Long,
    private val channelName: String
) {
    suspend operator fun invoke() {
        try {
            // The $ anchor replaces only a trailing ".ts", so "/rec/show.ts" becomes
            // "/rec/show.nfo", while a name that does not end in .ts is left unchanged.
            val nfoPath = outputFile.absolutePath.replace(Regex("\\.ts$"), ".nfo")
            val thumbPath = outputFile.absolutePath.replace(Regex("\\.ts$"), ".jpg")
            val nfoFile = File(nfoPath)
            val thumbFile = File(thumbPath)
            // A single instant feeds both startTime and createdAt, so the two fields always hold
            // the same text.
            val now = ZonedDateTime.now()

            val thumbnailData = service.getThumbnailBase64(programInfo.iconUrl, channelLogoUrl, thumbFile)

            // Size 0 and "RECORDING" mark an in-progress file; updateNfoFile later rewrites them
            // with the final size and a status such as "STOPPED" or "FAILED".
            val metadata = RecordingMetadata(
                id = recordingId,
                fileName = outputFile.name,
                filePath = outputFile.absolutePath,
                fileSize = 0L,
                status = "RECORDING",
                channelId = channelId,
                channelName = channelName,
                channelLogoUrl = channelLogoUrl,
                programTitle = programInfo.title,
                description = programInfo.description,
                category = programInfo.category,
                rating = programInfo.rating,
                durationMinutes = programInfo.durationMinutes,
                programLogoUrl = programInfo.iconUrl,
                seasonNumber = programInfo.seasonNumber,
                episodeNumber = programInfo.episodeNumber,
                episodeTitle = programInfo.episodeTitle,
                startTime = now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                thumbnailBase64 = thumbnailData,
                createdAt = now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            )

            val gson = GsonBuilder().setPrettyPrinting().create()
            nfoFile.writeText(gson.toJson(metadata))
            Log.d("RecordingService", "Created NFO file (JSON): ${nfoFile.absolutePath}")

            // This check only logs and does not fail when no thumbnail was written.
            if (thumbFile.exists()) {
                Log.d("RecordingService", "Saved thumbnail: ${thumbFile.absolutePath}")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("RecordingService", "Failed to create NFO file", e)
        }
    }
}
