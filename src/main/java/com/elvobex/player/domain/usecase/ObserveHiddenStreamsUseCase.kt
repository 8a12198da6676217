/*
 * Forwards to the stream repository's observeHiddenStreams and returns its result unchanged, so
 * the return type is the repository's.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.repository.StreamRepository

/**
 * Observe **hidden** streams.
 */
class ObserveHiddenStreamsUseCase(
    private val streamRepository: StreamRepository
) {
    operator fun invoke() = streamRepository.observeHiddenStreams()
}
