/*
 * Returns the hidden streams exactly as the stream repository supplies them, without filtering,
 * sorting or wrapping them in a Result.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Stream
import com.elvobex.player.domain.repository.StreamRepository

class GetHiddenStreamsUseCase(
    private val streamRepository: StreamRepository
) {
    suspend operator fun invoke(): List<Stream> {
        return streamRepository.getHiddenStreams()
    }
}
