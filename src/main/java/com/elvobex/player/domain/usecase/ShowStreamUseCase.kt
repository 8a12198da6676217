/*
 * Invoking the object runs the stream repository's showStream for the given id and returns its
 * Result unchanged.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.StreamRepository

class ShowStreamUseCase(
    private val streamRepository: StreamRepository
) {
    suspend operator fun invoke(streamId: Long): Result<Unit> {
        return streamRepository.showStream(streamId)
    }
}
