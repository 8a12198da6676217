package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Use case for resetting a stream's failure count after successful playback.
 */
class RecordStreamSuccessUseCase(
    private val streamRepository: StreamRepository
) {
    /**
     * The repository's Result is returned as is; no error handling happens here.
     */
    suspend operator fun invoke(streamId: Long): Result<Unit> {
        return streamRepository.resetFailures(streamId)
    }
}
