/*
 * Passes a channel limit straight to the channel repository and returns its top-rated result
 * unchanged.
 */
package com.elvobex.player.domain.usecase.channel

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.model.Channel
import com.elvobex.player.domain.repository.ChannelRepository

/**
 * Use case to get top rated channels.
 */
class GetTopRatedChannelsUseCase(
    private val channelRepository: ChannelRepository
) {
    /**
     * Omitting the limit passes twenty to the repository.
     */
    suspend operator fun invoke(limit: Int = 20): Result<List<Channel>> {
        return channelRepository.getTopRatedChannels(limit)
    }
}
