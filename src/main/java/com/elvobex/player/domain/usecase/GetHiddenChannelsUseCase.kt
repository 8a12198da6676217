/*
 * Returns the channels that the channel repository reports as hidden, with no filtering or error
 * wrapping.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.repository.ChannelRepository

class GetHiddenChannelsUseCase(
    private val channelRepository: ChannelRepository
) {
    suspend operator fun invoke(): List<Channel> = channelRepository.getHiddenChannels()
}
