/*
 * Hides one channel by ID and returns the repository's Result unchanged, with no checks of its
 * own.
 */
package com.elvobex.player.domain.usecase

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.ChannelRepository

class HideChannelUseCase(
    private val channelRepository: ChannelRepository
) {
    suspend operator fun invoke(channelId: Long): Result<Unit> {
        return channelRepository.hideChannel(channelId)
    }
}
