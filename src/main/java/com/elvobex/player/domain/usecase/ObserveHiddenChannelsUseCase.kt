/*
 * Forwards to the channel repository's observeHiddenChannels and returns its result unchanged, so
 * the return type is the repository's.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.repository.ChannelRepository

/**
 * Observe **hidden** channels.
 */
class ObserveHiddenChannelsUseCase(
    private val channelRepository: ChannelRepository
) {
    operator fun invoke() = channelRepository.observeHiddenChannels()
}
