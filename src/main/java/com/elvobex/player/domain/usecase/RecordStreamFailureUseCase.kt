package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Use case for recording a stream failure.
 */
class RecordStreamFailureUseCase(
    private val streamRepository: StreamRepository
) {
    /**
     * errorMessage defaults to null; the repository's Result is returned unchanged, so callers handle
     * errors.
     */
    suspend operator fun invoke(streamId: Long, errorCode: String, errorMessage: String? = null): Result<Unit> {
        return streamRepository.recordFailure(streamId, errorCode, errorMessage)
    }
}
