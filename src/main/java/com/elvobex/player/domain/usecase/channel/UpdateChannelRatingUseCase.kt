/*
 * Rejects ratings outside 0 to 5 and passes valid ones to the channel repository.
 */
package com.elvobex.player.domain.usecase.channel

import com.elvobex.player.domain.common.Result
import com.elvobex.player.domain.repository.ChannelRepository

/**
 * Use case to update channel user rating.
 */
class UpdateChannelRatingUseCase(
    private val channelRepository: ChannelRepository
) {
    suspend operator fun invoke(channelId: Long, rating: Int): Result<Unit> {
        // Bounds are inclusive: 0 and 5 pass, while 6 returns an error without calling the
        // repository.
        if (rating < 0 || rating > 5) {
            return Result.Error(IllegalArgumentException("Rating must be between 0 and 5"))
        }
        return channelRepository.updateUserRating(channelId, rating)
    }
}
