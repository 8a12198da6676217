/*
 * Validates detected media info and saves it for one stream: both dimensions must be positive, a
 * zero or negative bitrate, fps or subtitle count is stored as null, and the quality score is
 * written only after the quality-info update succeeds.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.MediaInfo
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Use case for persisting detected media information to the database.
 */
class SaveStreamMediaInfoUseCase(
    private val streamRepository: StreamRepository
) {
    suspend operator fun invoke(streamId: Long, info: MediaInfo): Result<Unit> {
        // Validate resolution - only save valid dimensions
        if (info.videoWidth <= 0 || info.videoHeight <= 0) {
            return Result.Error(IllegalArgumentException("Invalid video dimensions"))
        }
        
        val bitrateVal = if (info.videoBitrate > 0) info.videoBitrate else null
        // Truncates fps to one decimal place, for example 29.97 becomes 299.7, then 299, then
        // 29.9.
        val fpsVal = if (info.videoFps > 0f) (info.videoFps * 10).toInt() / 10f else null
        val subtitleCount = if (info.subtitleTrackCount > 0) info.subtitleTrackCount else null
        
        val result = streamRepository.updateQualityInfo(
            streamId = streamId,
            width = info.videoWidth,
            height = info.videoHeight,
            bitrate = bitrateVal,
            fps = fpsVal,
            videoCodec = info.videoCodec,
            audioCodec = info.audioCodec,
            audioChannels = info.audioChannels,
            audioTrackCount = info.audioTrackCount,
            subtitleTrackCount = subtitleCount
        )
        
        // The caller receives only the updateQualityInfo result, and the outcome of the score
        // update is not returned.
        if (result is Result.Success) {
            streamRepository.updateQualityScore(streamId, info.qualityScore)
        }
        return result
    }
}
