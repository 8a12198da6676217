/*
 * Hides a single stream by ID and returns the repository's Result unchanged; exceptions are not
 * caught here.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.StreamRepository

class HideStreamUseCase(
    private val streamRepository: StreamRepository
) {
    suspend operator fun invoke(streamId: Long): Result<Unit> {
        return streamRepository.hideStream(streamId)
    }
}
