/*
 * Lets callers invoke the object directly to run the repository's showChannel, returning its
 * Result unchanged.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.ChannelRepository

class ShowChannelUseCase(
    private val channelRepository: ChannelRepository
) {
    suspend operator fun invoke(channelId: Long): Result<Unit> {
        return channelRepository.showChannel(channelId)
    }
}
