/*
 * Delegates to the channel repository's unhideAllChannels and returns its Result unchanged, so
 * failures reach the caller as they are.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.ChannelRepository

class UnhideAllChannelsUseCase(
    private val channelRepository: ChannelRepository
) {
    suspend operator fun invoke(): Result<Unit> =
        channelRepository.unhideAllChannels()
}
