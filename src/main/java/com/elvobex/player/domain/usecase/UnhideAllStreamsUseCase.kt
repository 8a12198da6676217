/*
 * Delegates to the stream repository's unhideAllStreams and returns its Result unchanged, so
 * failures reach the caller as they are.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.StreamRepository

class UnhideAllStreamsUseCase(
    private val streamRepository: StreamRepository
) {
    suspend operator fun invoke(): Result<Unit> =
        streamRepository.unhideAllStreams()
}
