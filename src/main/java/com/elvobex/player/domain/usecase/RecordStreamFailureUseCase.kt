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
     * details defaults to null; the repository's Result is returned unchanged, so callers handle
     * errors.
     */
    suspend operator fun invoke(streamId: Long, reason: String, details: String? = null): Result<Unit> {
        return streamRepository.recordFailure(streamId, reason, details)
    }
}
