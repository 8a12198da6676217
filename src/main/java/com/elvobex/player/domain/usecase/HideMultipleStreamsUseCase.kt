package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.StreamRepository

/**
 * Hides multiple streams by their IDs
 */
class HideMultipleStreamsUseCase(
    private val streamRepository: StreamRepository
) {
    /**
     * @param streamIds Set of stream IDs to hide
     * @return Number of streams successfully hidden
     */
    suspend operator fun invoke(streamIds: Set<Long>): Result<Int> {
        return try {
            var count = 0
            streamIds.forEach { streamId ->
                val result = streamRepository.hideStream(streamId)
                // A failed id is skipped, not fatal; an empty set returns Success(0).
                if (result is Result.Success) {
                    count++
                }
            }
            Result.Success(count)
        } catch (e: Exception) {
            // A thrown exception drops the partial count, though earlier ids stay hidden.
            Result.Error(e)
        }
    }
}
